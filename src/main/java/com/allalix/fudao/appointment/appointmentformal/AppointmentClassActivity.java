/*
 * Activity that hosts one AppointmentClassFragment in its fragment container and keeps a lazily
 * created map from view id to the view found for that id.
 */
package com.allalix.fudao.appointment.appointmentformal;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.appointment.AppointmentIdRes;
import com.allalix.fudao.appointment.AppointmentIds;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class AppointmentClassActivity extends BaseActivity {
    private HashMap findViewCache;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppointmentIdRes.activityAppointmentClass);
        int explainId = AppointmentIds.fragmentContainer;
        // After a restore the fragment manager may already hold the fragment, so the lookup runs
        // only when bundle is non-null. Adding the fragment unconditionally would put a second
        // copy on top.
        AppointmentClassFragment it = (AppointmentClassFragment) (bundle != null ? getSupportFragmentManager().findFragmentById(explainId) : null);
        if (it == null) {
            FragmentTransactExtKt.addFragment(this, new AppointmentClassFragment(), explainId, null);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = this.findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        // Only a non-null cached view skips findViewById. A null result is stored, but the lookup
        // is run again on the next call.
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }
}
