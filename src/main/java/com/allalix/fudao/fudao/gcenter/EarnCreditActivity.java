package com.allalix.fudao.fudao.gcenter;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.lesson.LessonIds;
import com.allalix.fudao.lesson.LessonLayouts;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.support.v4.SupportIntentsKt;

/**
 * Shows the credit tasks (GrowthCenterFragment) inside a single container and caches the views it
 * looks up.
 */
public final class EarnCreditActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        GrowthCenterFragment earnCreditFragment;
        super.onCreate(bundle);
        setContentView(LessonLayouts.activityEarnCredit);
        int containerId = LessonIds.fragmentContainer;
        // After a restore the framework re-adds the fragment itself. Pushing again would stack a
        // second copy. The cast requires the container to hold only GrowthCenterFragment.
        if (bundle != null) {
            earnCreditFragment = (GrowthCenterFragment) getSupportFragmentManager().findFragmentById(containerId);
        } else {
            earnCreditFragment = null;
        }
        if (earnCreditFragment == null) {
            GrowthCenterFragment newFragment = new GrowthCenterFragment();
            // Arguments are set before the push, while the fragment is still unattached.
            SupportIntentsKt.withArguments(newFragment, new Pair("showDesc", Boolean.FALSE));
            FragmentTransactExtKt.addFragment(this, newFragment, containerId, null);
        }
    }
}
