/*
 * Screen that shows the lesson plan list. On creation it sets its layout and adds a
 * LessonPlanListFragment to the fragment container under a fixed tag. It also keeps a lazily
 * created cache of views looked up by id.
 */
package com.allalix.fudao.lessonplan.planlist;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class LessonPlanListActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Looks each id up once and reuses the result. A null result is stored, but a null hit falls
     * through, so absent views are looked up again on every call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LessonLayouts.activity_lesson_plan_list);
        FragmentTransactExtKt.addFragment(this, new LessonPlanListFragment(), LessonIds.fragment_container, "LessonPlanListFragment");
    }
}
