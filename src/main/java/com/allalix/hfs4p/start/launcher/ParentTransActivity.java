/*
 * Activity subclass that caches views looked up by id in a lazily created HashMap, so repeated
 * lookups of the same id skip findViewById. Clearing empties the map but keeps it for reuse.
 */
package com.allalix.hfs4p.start.launcher;

import android.view.View;

import com.allalix.push.TransActivity;

import java.util.HashMap;

public final class ParentTransActivity extends TransActivity {
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view;
        view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A stored null is treated as a miss, so an id with no view is searched again on every
        // call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
