/*
 * Shows a list of image URLs passed in the intent. onCreate sets the layout, reads "urls" and a
 * starting "index", and adds an image preview fragment to the container. If "urls" is missing,
 * nothing is added and the layout stays empty. View lookups go through a cache that is created on
 * first use.
 */
package com.allalix.fudao.lessonplan;

import android.os.Bundle;
import android.view.View;

import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment;
import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class PadPreviewActivity extends BaseActivity {
    private HashMap findViewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LessonLayouts.activityPadPreview);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("urls");
        // Only a null list skips the fragment; an empty list still gets one.
        if (stringArrayListExtra != null) {
            // "index" defaults to 0.
            FragmentTransactExtKt.addFragment(this, ImagesPreviewFragment.Companion.newInstance(stringArrayListExtra, getIntent().getIntExtra("index", 0)), LessonIds.container, "ImagesPreviewFragment");
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        // A stored null is treated as a miss, so a view that was not found is searched for again
        // each time.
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
