/*
 * Shows a bank-choosing screen by placing one ChooseBankFragment into the fragment container of
 * its layout. It also keeps a map from view id to looked-up view, so repeated lookups skip
 * findViewById until the cache is cleared.
 */
package com.allalix.fudao.bussiness.refund;

import android.os.Bundle;
import android.view.View;

import com.allalix.fudao.res2.LayoutResourceIds;
import com.allalix.fudao.res2.ViewResourceIds;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;

import java.util.HashMap;

public final class ChooseBankActivity extends BaseActivity {

    /**
     * Keyed by the boxed view id; stays null until the first lookup creates it.
     */
    private HashMap _$_findViewCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.activityChooseBank);
        // 仅首次创建时添加，重建时由系统恢复
        if (savedInstanceState == null) {
            FragmentTransactExtKt.addFragment(this, new ChooseBankFragment(),
                    ViewResourceIds.fragmentContainer, "ChooseBankFragment");
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null)
            this._$_findViewCache = new HashMap();
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A miss stores whatever findViewById returned, even null, and a stored null fails this
        // check again, so an absent id is searched on every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing keeps the map instance; the next lookup fills it again.
        if (this._$_findViewCache != null)
            this._$_findViewCache.clear();
    }
}
