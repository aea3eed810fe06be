/*
 * Hosts a single practice fragment. onCreate reads the timetable id, name and practice type extras
 * from the launching intent and passes them to the fragment's newInstance, which replaces the
 * content of the root container.
 */
package com.allalix.fudao.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.homework.HomeworkId;
import com.allalix.fudao.homework.HomeworkLayout;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class MiddleEntranceSmartPraticeActivty extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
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
        setContentView(HomeworkLayout.activity_m_entrance_smart_layout);
        Intent intent = getIntent();
        String str = "timeTableId";
        String str2 = "";
        // Each extra falls back to an empty string when the intent or the extra is missing, so the
        // fragment always receives three non-null strings.
        String stringExtra = intent != null ? intent.getStringExtra(str) : null;
        if (stringExtra == null) {
            stringExtra = str2;
        }
        Intent intent2 = getIntent();
        String str3 = "name";
        String stringExtra2 = intent2 != null ? intent2.getStringExtra(str3) : null;
        if (stringExtra2 == null) {
            stringExtra2 = str2;
        }
        Intent intent3 = getIntent();
        if (intent3 != null) {
            String stringExtra3 = intent3.getStringExtra("key_of_practice_ype");
            if (stringExtra3 != null) {
                // Reusing str2 here changes only the third argument: the first two values already
                // hold their own references to the empty string.
                str2 = stringExtra3;
            }
        }
        // The replace runs on every onCreate, whether or not there is saved state, and always uses
        // the same fixed tag.
        FragmentTransactExtKt.replaceFragment(this, MiddleEntranceSmartPraticeFragment.Companion.newInstance(stringExtra, stringExtra2, str2), HomeworkId.rootContainer, "PreviewBeforeClassFragment");
    }
}
