package com.allalix.fudao.user;

import com.allalix.fudao.user.widget.VCodeTextView;

public interface VCodeView {
    VCodeTextView getVCodeDelegate();

    void setVCodeClickable(boolean canClick);

    void startVCodeCount();

    /**
     * Shared defaults that forward to getVCodeDelegate(); a null delegate throws
     * NullPointerException.
     */
    final class VCodeViewHelper {
        public static void applyClickable(VCodeView view, boolean click) {
            view.getVCodeDelegate().setClickable(click);
        }
        public static void startCount(VCodeView view){
            // Does nothing while a countdown is already running.
            view.getVCodeDelegate().startCountdown();
        }
    }
}
