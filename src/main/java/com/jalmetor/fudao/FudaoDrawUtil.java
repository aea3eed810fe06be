package com.jalmetor.fudao;

import com.jalmetor.NetLib.AbstractSendable;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.SyncCoData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Image packages are large: they go out one after another on a thread of their own, not the screen's. */
public class FudaoDrawUtil {
    private static FudaoDrawUtil instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static synchronized FudaoDrawUtil getInstance() {
        if (instance == null) {
            instance = new FudaoDrawUtil();
        }
        return instance;
    }

    /** Returns false for a package that is no image, which the caller sends itself. */
    public boolean handleBitmapAndSend(final AbstractSendable data, final FudaoNetlib netlib) {
        if (!(data instanceof SyncCoData)) {
            return false;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                netlib.send(data);
            }
        });
        return true;
    }
}
