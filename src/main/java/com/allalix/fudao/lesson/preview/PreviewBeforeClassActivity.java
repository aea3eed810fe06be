/*
 * Hosts one preview fragment. onCreate sets the layout, reads "coursewareId", "timeTableId" and
 * "flag" from the launching intent, and puts a fragment built from them into the container under a
 * fixed tag. View lookups go through a cache that is created on first use.
 */
package com.allalix.fudao.lesson.preview;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class PreviewBeforeClassActivity extends BaseActivity {
    private HashMap findViewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LessonLayouts.activityPreviewBeforeClass);
        String coursewareId = getIntent().getStringExtra("coursewareId");
        // A missing extra becomes an empty string, so the fragment factory never receives null for
        // either id.
        if (coursewareId == null) {
            coursewareId = "";
        }
        String timeTableId = getIntent().getStringExtra("timeTableId");
        if (timeTableId == null) {
            timeTableId = "";
        }
        // "flag" defaults to 0 when the intent does not carry it.
        FragmentTransactExtKt.replaceFragment(this, PreviewBeforeClassFragment.Companion.newInstance(coursewareId, timeTableId, getIntent().getIntExtra("flag", 0)), LessonIds.container, "PreviewBeforeClassFragment");
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        // A stored null is treated as a miss, so a view that was not found is searched for again
        // on every call.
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
