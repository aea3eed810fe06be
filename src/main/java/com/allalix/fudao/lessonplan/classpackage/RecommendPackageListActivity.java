/*
 * Sets the layout in onCreate, then adds a new RecommendPackageListFragment to the container. It
 * reads no intent extras, so every launch shows the same list.
 */
package com.allalix.fudao.lessonplan.classpackage;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class RecommendPackageListActivity extends BaseActivity {
    private HashMap findViewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LessonLayouts.activityRecommendPackageList);
        // The tag passed is "LessonDetailFragment", so a lookup by that tag finds this list
        // fragment.
        FragmentTransactExtKt.addFragment(this, new RecommendPackageListFragment(), LessonIds.container, "LessonDetailFragment");
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        // A null result is cached too, but get then returns null, so that view is searched for
        // again on the next call.
        View view = (View) this.findViewCache.get(id);
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.findViewCache.put(id, view);
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
