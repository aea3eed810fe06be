/*
 * Requests the VIP info once, from the constructor, and shows it as this view's text. On success
 * it shows the answer's "info" field; on failure it shows the answer's message.
 */
package com.jalmetor.view;

import android.content.Context;
import android.widget.TextView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;

/** What VIP tutoring is and how to get it, as the site tells it. */
public class AdvisoryVipInfoView extends TextView {

    public AdvisoryVipInfoView(Context context) {
        super(context);
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // optString gives an empty string when "info" is absent, so the view then stays
                // blank instead of throwing.
                setText(result.getResultData().optString("info"));
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                setText(result.getResultMessage());
            }
        }).startVipInfo();
    }
}
