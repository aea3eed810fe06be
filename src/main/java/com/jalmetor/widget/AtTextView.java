/*
 * When plain text is set, turns each "@" followed by ASCII letters, digits, underscores or CJK
 * ideographs into a clickable span. The span object comes from createAtSpan, which a subclass can
 * override to act on the mention. Text that is already Spanned passes through unchanged, so spans
 * set by a caller are kept.
 */
package com.jalmetor.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text in which each "@name" is a span made by createAtSpan. */
public class AtTextView extends TextView {
    private static final Pattern AT = Pattern.compile("@([A-Za-z0-9_\\u4e00-\\u9fa5]+)");

    public AtTextView(Context context) {
        super(context);
    }

    public AtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // For "hi @amy_1, ok" the match covers "@amy_1" and group 1 is "amy_1"; the comma ends the
        // name.
        Matcher matcher = AT.matcher(text);
        boolean any = false;
        while (matcher.find()) {
            spannable.setSpan(createAtSpan(matcher.group(1)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            any = true;
        }
        // The movement method is set only when a mention was found, because spans get no clicks
        // without it. It is never reset, so it stays after later text that has no mentions.
        if (any) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /** The span of one mention; this view's own does nothing on a click. */
    public ClickableSpan createAtSpan(String atObject) {
        return new ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
            }
        };
    }
}
