/*
 * Base for dialog fragments. The dialog is created without a title, its view is inflated from the
 * subclass's layout, and its window size and background are set each time the fragment starts. A
 * CommonViewImpl is built on the first CommonView call that needs it and holds the disposables.
 * Clearing them when the view goes and disposing them when the fragment is destroyed ends any
 * subscriptions added through compositeDisposable().
 */
package com.allalix.hfs.fudao.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.allalix.base.CommonView;
import com.allalix.base.CommonViewImpl;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * A dialog fragment that shows the layout of getContentViewId() in a window of getDialogWidth()
 * by getDialogHeight(); the CommonView calls go to a CommonViewImpl bound to its context.
 */
public abstract class BaseDialogFragment extends DialogFragment implements CommonView {

    /**
     * Null until commonView() first runs. The teardown methods and dismissProgress check for null
     * directly, so they never build an instance just to tear it down.
     */
    private CommonViewImpl commonView;

    /**
     * True by default, which keeps the window's default background.
     */
    private boolean needViewBg = true;

    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * False by default; onStart then sizes the window by getDialogWidth() and getDialogHeight().
     */
    private boolean needFullScreen;

    public abstract int getContentViewId();

    /**
     * Subclasses override the size. Width and height both default to MATCH_PARENT, so an unchanged
     * dialog fills the screen.
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * False leaves the window without a background, so only the layout's own background shows.
     */
    public void setNeedViewBg(boolean needViewBg) {
        this.needViewBg = needViewBg;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * Told when the dialog is dismissed, after the fragment's own handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * True fills the whole screen, over the status bar and without the window's padding, whatever
     * getDialogWidth() and getDialogHeight() say. Read when the dialog starts.
     */
    public void setNeedFullScreen(boolean needFullScreen) {
        this.needFullScreen = needFullScreen;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, so this is done
        // right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onStart() {
        // Layout is applied after super.onStart, which shows the dialog, so the window exists by
        // now.
        super.onStart();
        Dialog dialog = getDialog();
        // There is no dialog when the fragment is not shown as one, for example when showsDialog
        // is false; nothing is sized then.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            if (needFullScreen) {
                // Zero padding on the decor view removes the inset the default dialog window keeps
                // around its content.
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(getDialogWidth(), getDialogHeight());
            }
            // The background is only ever set to transparent; setting needViewBg back to true does
            // not restore the old background on the same dialog.
            if (!needViewBg) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current subscriptions but keeps the container usable, because the
        // same fragment may create a new view.
        if (commonView != null) {
            commonView.compositeDisposable().clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (commonView != null) {
            // After dispose, the container disposes anything added to it right away, which fits
            // the fragment's end.
            commonView.compositeDisposable().dispose();
        }
        super.onDestroy();
    }

    private CommonViewImpl commonView() {
        if (commonView == null) {
            // requireContext throws when the fragment is not attached, so the first call that
            // builds this must come while the fragment is attached. Image loads are routed back to
            // loadImage.
            commonView = new CommonViewImpl(requireContext(), image -> {
                loadImage(image);
                return Unit.INSTANCE;
            });
        }
        return commonView;
    }

    @Override
    public Context context() {
        // Throws instead of returning null when the fragment is detached.
        return requireContext();
    }

    /**
     * Does nothing here; a subclass that shows images overrides it.
     */
    @Override
    public void loadImage(ImageView img) {
    }

    @Override
    public CompositeDisposable compositeDisposable() {
        // Builds the CommonViewImpl if needed, so this also needs an attached fragment.
        return commonView().compositeDisposable();
    }

    @Override
    public void showProgress(String msg) {
        commonView().showProgress(msg);
    }

    @Override
    public void showProgress(int resId) {
        commonView().showProgress(resId);
    }

    @Override
    public void showProgress() {
        commonView().showProgress();
    }

    @Override
    public void dismissProgress() {
        // Checks for null instead of calling commonView(), so dismissing before any progress was
        // shown builds nothing.
        if (commonView != null) {
            commonView.dismissProgress();
        }
    }

    @Override
    public void toast(String msg) {
        commonView().toast(msg);
    }

    @Override
    public Scheduler uiScheduler() {
        return commonView().uiScheduler();
    }

    /**
     * The fragment's view, as later support libraries give it; throws before onCreateView and
     * after onDestroyView, when there is none.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view now.");
        }
        return view;
    }
}
