package com.jalmetor.network;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * The outcome of one BpServer request: the answer's JSON object or a loaded bitmap, and a message
 * that tells the user why it failed.
 */
public class AsyncResult {
    private final boolean success;
    private final String resultMessage;
    private final JSONObject resultData;
    private final Bitmap bitmap;

    public AsyncResult(boolean success, String resultMessage, JSONObject resultData, Bitmap bitmap) {
        this.success = success;
        this.resultMessage = resultMessage;
        this.resultData = resultData;
        this.bitmap = bitmap;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public JSONObject getResultData() {
        return resultData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
