package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;

/** The server closed the session or connection; its content is the reason, a number. */
public class ClosedProcessor implements Processable {
    private final ClosedRunnable runnable;

    /** Runs on the main thread with the reason set. */
    public interface ClosedRunnable extends Runnable {
        void setClosedType(int type);
    }

    public ClosedProcessor(ClosedRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        int type;
        try {
            type = Integer.parseInt(pack.getPackageContent().split("#")[0].trim());
        } catch (NumberFormatException e) {
            type = -1;
        }
        runnable.setClosedType(type);
        new Handler(Looper.getMainLooper()).post(runnable);
        return true;
    }

    @Override
    public String getProcessorType() {
        return "Closed";
    }
}
