package com.allalix.fudao.historylesson;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.bussiness.lesson.historylesson.HistoryLessonFragment;
import com.allalix.fudao.lesson.LessonId;
import com.allalix.fudao.lesson.LessonLayout;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

//历史课程页面
public final class HistoryLessonsActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first, because the fragment is added into LessonId.container,
        // which lives in this layout.
        setContentView(LessonLayout.activity_history_lessons);
        // This runs only on a fresh onCreate; on recreation the restored fragment is kept. The tag
        // "HistoryFragment" identifies the fragment.
        // The fragment keeps its saved state in its arguments, so it needs a bundle there.
        if (bundle == null) {
            HistoryLessonFragment fragment = new HistoryLessonFragment();
            fragment.setArguments(new Bundle());
            FragmentTransactExtKt.addFragment(this, fragment, LessonId.container, "HistoryFragment");
        }
    }
}
