package com.allalix.commonlog.upload.decode;

/**
 * A decoded log file, in the form its uploader sends.
 */
public class LogData {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
