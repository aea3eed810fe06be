package com.allalix.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;

/**
 * Base of every fragment: the CommonView calls go to a CommonViewImpl bound to the fragment's
 * context. Subscriptions are cleared with the view and disposed with the fragment.
 */
public class YxBaseFragment extends Fragment implements CommonViewHost {

    private CommonViewImpl commonView;

    @Override
    public CommonViewImpl commonViewImpl() {
        if (commonView == null) {
            commonView = new CommonViewImpl(requireContext(), image -> {
                loadImage(image);
                return Unit.INSTANCE;
            });
        }
        return commonView;
    }

    @Override
    public void onDestroyView() {
        if (commonView != null) {
            commonView.compositeDisposable().clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (commonView != null) {
            commonView.compositeDisposable().dispose();
        }
        super.onDestroy();
    }

    /**
     * The fragment's view; throws when it has none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public Context context() {
        return requireContext();
    }

    @Override
    public void loadImage(ImageView img) {
    }

    @Override
    public void dismissProgress() {
        if (commonView != null) {
            commonView.dismissProgress();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public View _$_findCachedViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
