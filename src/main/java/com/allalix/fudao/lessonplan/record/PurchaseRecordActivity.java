/*
 * Shows a single PurchaseRecordFragment. onCreate copies the "ids" string list from the launching
 * intent into the fragment's arguments under the same key, then adds the fragment to the content
 * container, tagged with its class's simple name.
 */
package com.allalix.fudao.lessonplan.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allalix.fudao.lesson.LessonId;
import com.allalix.fudao.lesson.LessonLayout;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class PurchaseRecordActivity extends BaseActivity {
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
        setContentView(LessonLayout.activity_single_fragment_without_titlle);
        // getStringArrayListExtra yields null when the extra is absent, and that null is forwarded
        // unchanged into the fragment's arguments.
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("ids");
        Fragment purchaseRecordFragment = new PurchaseRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("ids", stringArrayListExtra);
        purchaseRecordFragment.setArguments(arguments);
        // The add runs on each onCreate without looking at the saved bundle.
        FragmentTransactExtKt.addFragment(this, purchaseRecordFragment, LessonId.contentFl, PurchaseRecordFragment.class.getSimpleName());
    }
}
