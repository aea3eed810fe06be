/*
 * Pad variant of AtTextView that overrides createAtSpan, so each mention span shows a
 * UserInfoDialogFragment for the mentioned name when tapped. The span is a non-static inner class,
 * so it reaches the enclosing view's context at click time rather than holding a context of its
 * own.
 */
package com.vellevia.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.vellevia.activity.fragment.UserInfoDialogFragment;
import com.jalmetor.widget.AtTextView;

public class AtTextViewForPad extends AtTextView {

    public AtTextViewForPad(Context context) {
        super(context);
    }

    public AtTextViewForPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AtTextViewForPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ClickableSpan createAtSpan(String atObject) {
        ClickableSpan span = new AtSpanForPad(atObject);
        return span;
    }

    private class AtSpanForPad extends ClickableSpan {
        private String atObject;

        public AtSpanForPad(String atObject) {
            this.atObject = atObject;
        }

        @Override
        public void onClick(View widget) {
            UserInfoDialogFragment userInfo = UserInfoDialogFragment.newInstance(atObject);
            // The cast requires the view to be inflated in a FragmentActivity; any other context
            // throws ClassCastException on tap.
            FragmentActivity activity = (FragmentActivity) getContext();
            userInfo.show(activity.getSupportFragmentManager(), "dialog");
        }
    }
}
