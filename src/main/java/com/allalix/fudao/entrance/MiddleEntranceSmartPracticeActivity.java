/*
 * Hosts a single fragment chosen from the launching intent's dimension type extra, defaulting to
 * lesson practice when that extra is absent. The plan evaluation and lesson practice keys each
 * build their own fragment instance and return early. Any other key falls through to the chapter
 * instance, which also receives the key itself. Every extra is read with a fallback for a missing
 * intent or extra, and the fragment is added into the fragment container under one fixed tag.
 */
package com.allalix.fudao.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.resource2.LayoutIds;
import com.allalix.fudao.resource2.ViewIds;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class MiddleEntranceSmartPracticeActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(LayoutIds.smartPracticeActivity);

        String key;

        Intent intent = this.getIntent();
        // A missing intent or extra selects lesson practice, so launching with no extras shows the
        // lesson practice fragment with empty ids and names.
        if (intent == null || (key = intent.getStringExtra("key_of_dimension_ype")) == null) {
            key = "lesson_practice";
        }

        // Each case checks equals after the hash match, so only the exact key enters its branch;
        // any other string breaks out to the chapter path below.
        switch (key.hashCode()) {
            case -1147900398:
                if (key.equals("plan_evaluation")) {
                    String smartPlanId;
                    intent = this.getIntent();
                    if (intent == null || (smartPlanId = intent.getStringExtra("smartPlanId")) == null) {
                        smartPlanId = "";
                    }

                    intent = this.getIntent();
                    // Without an intent the capsule id is 0, the same value used when the extra is
                    // absent.
                    long capsuleId = intent != null ? intent.getLongExtra("capsuleId", 0L) : 0L;
                    String practiceType;
                    intent = this.getIntent();
                    if (intent == null || (practiceType = intent.getStringExtra("key_of_practice_ype")) == null) {
                        // Plan evaluation defaults its practice type to the consolidate variant,
                        // while the lesson branch defaults to empty and the chapter branch to
                        // beforeClass.
                        practiceType = "plan_evaluation_consolidate";
                    }

                    FragmentTransactExtKt.addFragment(this, MiddleEntranceSmartPracticeFragment.Companion.newPlanEvaluationInstance(smartPlanId, capsuleId, key, practiceType), ViewIds.fragmentContainer, "MiddleEntranceSmartPracticeFragment");
                    return;
                }
                break;
            case -686726046:
                if (key.equals("lesson_practice")) {
                    String timeTableId;
                    intent = this.getIntent();
                    if (intent == null || (timeTableId = intent.getStringExtra("timeTableId")) == null) {
                        timeTableId = "";
                    }

                    String name;
                    intent = this.getIntent();
                    if (intent == null || (name = intent.getStringExtra("name")) == null) {
                        name = "";
                    }

                    String practiceType;
                    intent = this.getIntent();
                    if (intent == null || (practiceType = intent.getStringExtra("key_of_practice_ype")) == null) {
                        practiceType = "";
                    }

                    FragmentTransactExtKt.addFragment(this, MiddleEntranceSmartPracticeFragment.Companion.newLessonPracticeInstance(timeTableId, name, practiceType), ViewIds.fragmentContainer, "MiddleEntranceSmartPracticeFragment");
                    return;
                }
                break;
        }

        // Reached for any key besides the two handled above; the key is passed on unchanged to the
        // chapter instance.
        String smartPlanId;
        intent = this.getIntent();
        if (intent == null || (smartPlanId = intent.getStringExtra("smartPlanId")) == null) {
            smartPlanId = "";
        }
        intent = this.getIntent();
        long capsuleId = intent != null ? intent.getLongExtra("capsuleId", 0L) : 0L;
        intent = this.getIntent();
        long chapterId = intent != null ? intent.getLongExtra("chapterId", 0L) : 0L;

        String position;
        intent = this.getIntent();
        if (intent == null || (position = intent.getStringExtra("position")) == null) {
            position = "";
        }

        String practiceType;
        intent = this.getIntent();
        if (intent == null || (practiceType = intent.getStringExtra("key_of_practice_ype")) == null) {
            practiceType = "beforeClass";
        }

        String capsuleType;
        intent = this.getIntent();
        if (intent == null || (capsuleType = intent.getStringExtra("capsuleType")) == null) {
            capsuleType = "syn_capsule";
        }

        // Each branch either returns or ends after one addFragment call, so a single fragment is
        // added per onCreate, always under the same tag.
        FragmentTransactExtKt.addFragment(this, MiddleEntranceSmartPracticeFragment.Companion.newChapterInstance(smartPlanId, capsuleId, chapterId, position, key, practiceType, capsuleType), ViewIds.fragmentContainer, "MiddleEntranceSmartPracticeFragment");
    }



    /**
     * Empties the cache if it was ever created; later lookups fill it again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Looks up a view by id, caching the result in a map created on first use; a null lookup is
     * stored too, but since get then returns null again, the next call repeats findViewById.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
