/*
 * Base activity that adds each instance to the shared activity container when created and removes
 * it when destroyed. It holds one optional back-press interceptor and caches views by id so
 * repeated lookups skip findViewById.
 */
package com.allalix.hfs.fudao.mvp;

import android.os.Bundle;
import android.view.View;

import com.allalix.base.YxBaseActivity;
import com.allalix.hfs.fudao.mvp.container.ActivityContainer;
import com.allalix.hfs.fudao.tools.BackPressInterceper;
import com.allalix.yxdnaui.UiResourceCleaner;

import java.util.HashMap;

public class BaseActivity extends YxBaseActivity {

    private BackPressInterceper currentBackpressInterceptor;

    /**
     * Maps a view id to its View; it is created lazily on the first lookup, so it stays null until
     * then.
     */
    private HashMap cachedViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy so this activity leaves the activity container's
        // list when it is destroyed.
        ActivityContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy and the resource release, so the container drops
        // this activity before its teardown runs.
        ActivityContainer.getInstance().removeActivity(this);
        super.onDestroy();
        UiResourceCleaner.release(this);
    }

    /**
     * Null until the setter is called; each set replaces the previous interceptor, so only the
     * latest one is held.
     */
    public final BackPressInterceper getCurrentBackpressInterceptor() {
        return currentBackpressInterceptor;
    }

    public final void setCurrentBackpressInterceptor(BackPressInterceper currentBackpressInterceptor) {
        this.currentBackpressInterceptor = currentBackpressInterceptor;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        // A cached null also misses here, so an id that findViewById could not find is looked up
        // again on every call.
        View view = (View) cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }
}
