/*
 * An activity with no behaviour of its own beyond caching view lookups by id in a lazily created
 * map. Clearing the map makes the next lookup call findViewById again.
 */
package com.allalix.fudao.bussiness.lesson.playback;

import android.view.View;

import com.allalix.hfs.fudao.mvp.BaseActivity;

import java.util.HashMap;

public final class LessonPlaybackActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null result is stored too, but it reads as a miss, so a view that is not found is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
