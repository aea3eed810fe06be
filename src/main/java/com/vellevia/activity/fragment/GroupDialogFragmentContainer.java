/*
 * Shows a caller-supplied view inside a dimmed dialog sized to part of the screen. newInstance
 * stores the view in a static field, and onCreateView returns it as the dialog's content. Tapping
 * outside cancels the dialog. On dismiss, the view is released when it is a ReleasableView, and
 * any fragment tagged "dialog" is removed from the home activity's fragment manager.
 */
package com.vellevia.activity.fragment;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.view.ReleasableView;

public class GroupDialogFragmentContainer extends DialogFragment {

    /**
     * Static, so all instances share one view and each newInstance call replaces it.
     */
    private static View groupSomethingView;

    public static GroupDialogFragmentContainer newInstance(View view) {
        GroupDialogFragmentContainer groupMemberFragment = new GroupDialogFragmentContainer();
        groupSomethingView = view;
        return groupMemberFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DravotecConfiguration conf = new DravotecConfiguration(getActivity());

        // The window takes 46% of the screen width and 82% of its height; for example, 1280x800
        // gives 588x656.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (conf.getScreenWidth() * 0.46),
                (int) (conf.getScreenHeight() * 0.82), WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.A_8);
        lp.dimAmount = 0.8F;

        getDialog().getWindow().setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);

        return groupSomethingView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skipped when the fragment is no longer attached, since the home activity's fragment
        // manager is needed.
        if (getActivity() != null) {

            if (groupSomethingView instanceof ReleasableView) {
                ((ReleasableView) groupSomethingView).release();
            }
            FragmentManager manager = ((DravotecHomeActivity) getActivity()).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            // Committed even when no "dialog" fragment was found; the transaction is then empty.
            transaction.commit();
        }
    }

}
