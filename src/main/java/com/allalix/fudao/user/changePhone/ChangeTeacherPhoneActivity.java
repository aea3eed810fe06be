/*
 * Hosts the teacher phone-change flow: it sets the layout, titles the bar "更换手机号" (change phone
 * number), and places a single ChangeTeacherPhoneFragment in the container. On recreation it first
 * looks for a fragment already in the container, so a restored one is not added twice. Views are
 * looked up through a lazily created id-to-view cache.
 */
package com.allalix.fudao.user.changePhone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.allalix.fudao.user.LayoutIds;
import com.allalix.fudao.user.ViewIdRes;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;
import com.allalix.yxdnaui.YxTitleBar1b;

import java.util.HashMap;

public final class ChangeTeacherPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.changeTeacherPhoneActivity);
        View titleBar = _$_findCachedViewById(ViewIdRes.titleBar);
        ((YxTitleBar1b) titleBar).getTitleView().setText("更换手机号");
        int containerId = ViewIdRes.changePhoneContainer;
        Fragment fragment = null;
        // after a restore the fragment may already be attached
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = (ChangeTeacherPhoneFragment) fragmentManager.findFragmentById(containerId);
        }
        // A new fragment is added only on a fresh start, or on a restore that found nothing in the
        // container; it gets no tag.
        if (fragment == null) {

            FragmentTransactExtKt.addFragment(this,
                    new ChangeTeacherPhoneFragment(),
                    containerId,
                    null);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A miss calls findViewById and stores the result, even null; a stored null fails this
        // check, so a missing id is looked up again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private HashMap viewCache;
}
