/*
 * Builds its whole interface in the constructor. A ViewFlipper holds one TextView for each string
 * of the help_pages array and takes all the height above a row of two buttons. Those buttons step
 * the flipper backward and forward.
 */
package com.vellevia.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vellevia.R;

/** The help pages, one at a time, with previous and next. */
public class SwitchView extends LinearLayout {

    public SwitchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        final ViewFlipper pages = new ViewFlipper(context);
        for (String page : getResources().getStringArray(R.array.help_pages)) {
            TextView text = new TextView(context);
            text.setText(page);
            pages.addView(text);
        }
        // A height of 0 with weight 1 gives the flipper whatever space is left after the button
        // row is measured.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("上一页");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps around: going back from the first page shows the last one, and
                // showNext on the last page shows the first.
                pages.showPrevious();
            }
        });
        Button next = new Button(context);
        next.setText("下一页");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pages.showNext();
            }
        });
        buttons.addView(previous);
        buttons.addView(next);
        addView(buttons);
    }
}
