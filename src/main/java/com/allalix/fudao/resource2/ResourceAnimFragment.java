/*
 * Fragment base that caches views looked up by id and chooses custom animations for open and close
 * transitions. _$_findCachedViewById fills the cache lazily from the current root view.
 * onDestroyView empties the cache, so views from a destroyed hierarchy are not handed back after
 * the view is recreated.
 */
package com.allalix.fudao.resource2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.allalix.hfs.fudao.mvp.BaseFragment;

import java.util.HashMap;

public class ResourceAnimFragment extends BaseFragment {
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
        // A null lookup result is stored too, but get cannot tell it from a missing key, so such
        // ids are searched again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before the view exists or after it is gone there is no root, and nothing is cached.
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 4097: fragment open transition, 8194: fragment close transition
        if (transit != 4097) {
            if (transit != 8194) {
                // Any other transit gets null, which leaves the fragment's default animation in
                // place.
                return null;
            }
            return enter ? AnimationUtils.loadAnimation(requireContext(), R.anim.resource_close_enter) : AnimationUtils.loadAnimation(requireContext(), R.anim.resource_close_exit);
        }
        return enter ? AnimationUtils.loadAnimation(requireContext(), R.anim.resource_open_enter) : AnimationUtils.loadAnimation(requireContext(), R.anim.resource_open_exit);
    }
}
