/*
 * Exposes a VCodeTextView delegate. VCodeViewHelper's static methods give implementations ready
 * bodies for startVCodeCount and setVCodeClickable that forward to that delegate.
 */
package com.allalix.fudao.bussiness.users;

import com.allalix.fudao.widget.VCodeTextView;

public interface VCodeView {
    final class VCodeViewHelper {
        public static void startVCodeCount(VCodeView vCodeView) {
            vCodeView.getVCodeDelegate().startCount();
        }

        public static void setVCodeClickable(VCodeView vCodeView, boolean flag) {
            vCodeView.getVCodeDelegate().setClickable(flag);
        }
    }

    VCodeTextView getVCodeDelegate();

    void setVCodeClickable(boolean flag);

    void startVCodeCount();

}
