package com.jalmetor.message;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;
import com.jalmetor.util.ToastUtil;

/** Shares a lesson replay (its session id) to the user's group, under a title the user writes. */
public class ShareReplayCreaterView extends LinearLayout {
    private OnCreaterShareReplayListener listener;

    public interface OnCreaterShareReplayListener {
        void onCreaterFinished(boolean isSuccess);
    }

    public ShareReplayCreaterView(Context context, final String sid, String coverUrl) {
        super(context);
        setOrientation(VERTICAL);
        final EditText title = new EditText(context);
        title.setHint("回放标题");
        addView(title);
        Button share = new Button(context);
        share.setText("分享到我的群");
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageBp(new AsyncHandler() {
                    @Override
                    public void handleSuccessResult(AsyncResult result) {
                        ToastUtil.ShowShort(getContext(), "分享成功");
                        finished(true);
                    }

                    @Override
                    public void handleFailureResult(AsyncResult result) {
                        ToastUtil.ShowShort(getContext(), result.getResultMessage());
                        finished(false);
                    }
                }).shareReplay(sid, title.getText().toString());
            }
        });
        addView(share);
    }

    public void setOnShareReplayListener(OnCreaterShareReplayListener listener) {
        this.listener = listener;
    }

    private void finished(boolean success) {
        if (listener != null) {
            listener.onCreaterFinished(success);
        }
    }
}
