/*
 * Hosts a LessonVideoListFragment. onCreate copies five lesson_video and lesson_page extras from
 * the launching Intent into the fragment's argument Bundle, then adds the fragment to the
 * fragment_container view under the tag LessonVideoListFragment. A lazily created map caches
 * findViewById results by view id.
 */
package com.allalix.fudao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class LessonVideoListActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LessonLayouts.activity_lesson_video_list);
        Fragment fragment = new LessonVideoListFragment();
        Bundle bundle = new Bundle();
        // Extras missing from the Intent are copied as null, so the fragment must tolerate absent
        // lists and titles.
        bundle.putStringArrayList("lesson_video_ids", getIntent().getStringArrayListExtra("lesson_video_ids"));
        bundle.putParcelableArrayList("lesson_video_videos", getIntent().getParcelableArrayListExtra("lesson_video_videos"));
        // Subject falls back to 1 when the Intent carries no value for it.
        bundle.putInt("lesson_video_subject", getIntent().getIntExtra("lesson_video_subject", 1));
        bundle.putString("lesson_video_title", getIntent().getStringExtra("lesson_video_title"));
        bundle.putString("lesson_page_title", getIntent().getStringExtra("lesson_page_title"));
        fragment.setArguments(bundle);
        FragmentTransactExtKt.addFragment(this, fragment, LessonIds.fragment_container, "LessonVideoListFragment");
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // The map is created only on the first lookup, so clearing before then does nothing.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null from findViewById is stored too, but reads back as null, so that id is looked up
        // again on the next call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
