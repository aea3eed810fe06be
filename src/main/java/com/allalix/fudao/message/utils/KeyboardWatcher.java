/*
 * Detects the soft keyboard opening or closing by tracking the on-screen top of an anchor view.
 * The constructor requires adjustResize and attaches a layout listener to the content view. Each
 * layout pass compares the anchor top with the previous one and notifies the toggle listener,
 * until release() detaches it.
 */
package com.allalix.fudao.message.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardWatcher {

  private Activity activity;

  private View anchorView;

  private View contentView;

  private OnKeyboardToggleListener toggleListener;

  private GlobalLayoutListener layoutListener;

  public KeyboardWatcher(Activity activity, View anchorView,
      OnKeyboardToggleListener toggleListener) {
    this.activity = activity;
    this.anchorView = anchorView;
    this.toggleListener = toggleListener;

    // setup() runs inside the constructor, so a window without adjustResize makes construction
    // itself throw.
    setup();
  }

  private int getAnchorTop() {
    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);

    return location[1];
  }

  private boolean isAdjustResize() {
    return (activity.getWindow().getAttributes().softInputMode
        & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) ==
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
  }

  private void setup() {
    if (isAdjustResize()) {
      layoutListener = new GlobalLayoutListener();
      contentView = activity.findViewById(android.R.id.content);
      contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    } else {
      throw new
          IllegalArgumentException(activity.getClass().getSimpleName() +
          " 需要在 AndroidManifest.xml 中配置windowSoftInputMode=\"adjustResize\"");
    }
  }

  public void release() {
    // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older devices need the older
    // removeGlobalOnLayoutListener name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    } else {
      contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
    toggleListener = null;
  }

  public interface OnKeyboardToggleListener {
    void onKeyboardShown(int height);

    void onKeyboardClosed();
  }

  private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    int lastTop;

    boolean started;

    boolean initialized;

    /**
     * Moves of 200 pixels or less fire no callback but still become the new baseline.
     */
    int threshold = 200;

    @Override
    public void onGlobalLayout() {
      int anchorTop = getAnchorTop();

      // The first pass only records a baseline, so nothing is reported before a position is known.
      if (!started && !initialized) {
        started = true;
        initialized = true;

        lastTop = anchorTop;
        return;
      }

      if (lastTop == anchorTop) {
        return;
      }

      // Example: lastTop 1800 and anchorTop 1100 give 700 > 200, so onKeyboardShown(700) is
      // called; a rise of 150 reports nothing.
      if (lastTop - anchorTop > threshold) {
        if (toggleListener != null) {
          toggleListener.onKeyboardShown(lastTop - anchorTop);
        }
      } else if (anchorTop > lastTop + threshold) {
        if (toggleListener != null) {
          toggleListener.onKeyboardClosed();
        }
      }

      lastTop = anchorTop;
    }
  }
}
