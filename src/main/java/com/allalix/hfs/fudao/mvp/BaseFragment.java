/*
 * Base fragment that caches views found under its root view by id. The cache is cleared when the
 * view is destroyed, so a recreated view does not get children from the old hierarchy.
 */
package com.allalix.hfs.fudao.mvp;

import android.view.View;

import com.allalix.base.YxBaseFragment;

import java.util.HashMap;

public class BaseFragment extends YxBaseFragment {

    private HashMap cachedViews;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = (View) cachedViews.get(id);
        if (view == null) {
            View rootView = getView();
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super gives the next view hierarchy fresh lookups.
        _$_clearFindViewByIdCache();
    }
}
