/*
 * Wraps the subclass's view in a FrameLayout with a centered ProgressBar added last, so the bar
 * draws on top until loadComplete hides it.
 */
package com.jalmetor.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A fragment whose content (initView) shows under a loading indicator until loadComplete().
 */
public abstract class BaseFragment extends Fragment {
    private View loadingView;

    /** Told when a dialog fragment closes. */
    public interface OnDialogFragmentDismissListener<T> {
        void onDismiss(T t);
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        View content = initView(inflater, frame, savedInstanceState);
        // initView gets the frame as its container. A view it has already attached anywhere is not
        // added a second time, and a null view leaves only the indicator.
        if (content != null && content.getParent() == null) {
            frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A new indicator is made each time the view is created, so it shows again whenever the
        // fragment's view is rebuilt.
        loadingView = new ProgressBar(getActivity());
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /** Hides the loading indicator once the content's data is in. */
    public void loadComplete() {
        // Before onCreateView there is no indicator yet, so a call at that point does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
