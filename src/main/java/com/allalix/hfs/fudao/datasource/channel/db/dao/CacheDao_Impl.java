/*
 * Stores CacheEntity rows (key, content, time) in the SQLite table cache through a Room database,
 * backing the abstract CacheDao. The constructor builds an insert adapter and a shared delete
 * statement once, and each method then reuses one of them or acquires a pooled query, binds its
 * single argument, runs it and gives the statement back. Writes run inside a transaction that
 * commits only after setTransactionSuccessful, while reads map cursor rows to CacheEntity. Prefix
 * lookups and deletes both test instr(key, ?) = 1, so they select the same rows.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.CacheEntity;

import java.util.ArrayList;
import java.util.List;

public class CacheDao_Impl extends CacheDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfCacheEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByPrefix;

    public CacheDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCacheEntity = new EntityInsertionAdapter<CacheEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a write that conflicts with an existing row overwrite it
                // instead of failing, so insert also serves as update.
                return "INSERT OR REPLACE INTO `cache`(`key`,`content`,`time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheEntity value) {
                // A null key or content is bound as SQL NULL because bindString does not take
                // null; time is a primitive long and is always bound.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                stmt.bindLong(3, value.getTime());
            }
        };
        this.__preparedStmtOfDeleteByPrefix = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // instr returns the 1-based position of the first match, so = 1 means the key
                // starts with the prefix: prefix "a/b" matches "a/b/c" (position 1) but not
                // "x/a/b" (position 3). A null prefix makes instr return NULL, so nothing matches.
                return "DELETE FROM cache WHERE instr(`key`, ?) = 1";
            }
        };
    }

    @Override
    public void insert(CacheEntity entity) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCacheEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CacheEntity query(String key) {
        final String _sql = "SELECT * FROM cache WHERE `key` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final CacheEntity _result;
            // Only the first matching row is read; with no match the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                _result = new CacheEntity(_cursor.getString(_cursorIndexOfKey), _cursor.getString(_cursorIndexOfContent),
                        _cursor.getLong(_cursorIndexOfTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // getColumnIndexOrThrow throws on a missing column.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CacheEntity> queryByPrefix(String prefix) {
        // This uses the same prefix test as deleteByPrefix, so it lists exactly the rows that call
        // would remove, sorted by key; no match gives an empty list.
        final String _sql = "SELECT * FROM cache WHERE instr(`key`, ?) = 1 ORDER BY `key`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (prefix == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, prefix);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final List<CacheEntity> _result = new ArrayList<CacheEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new CacheEntity(_cursor.getString(_cursorIndexOfKey), _cursor.getString(_cursorIndexOfContent),
                        _cursor.getLong(_cursorIndexOfTime)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByPrefix(String prefix) {
        // The shared statement is taken before the transaction and handed back only after it ends,
        // so it is not reused while still bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPrefix.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (prefix == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, prefix);
            }
            // Returns the count of deleted rows, which is 0 when nothing matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByPrefix.release(_stmt);
        }
    }
}
