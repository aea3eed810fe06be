/*
 * Declares insert, bulk insert, update and paged query of DbSession rows, plus lookup by username.
 */
package com.allalix.fudao.im.db;

import java.util.List;

public interface IMSessionDao {
    void insert(DbSession session);

    void insertAll(List<DbSession> sessions);

    void update(DbSession session);

    List<DbSession> querySessions(int limit, long offset);

    DbSession queryByUsername(String username);
}
