/*
 * Picks one of two given runnables by the package's content and runs it on the main thread.
 */
package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;

/** The teacher lets this side speak ("SetActive|1") or silences it ("SetActive|0"). */
public class SetActiveProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toActive;
    private final Runnable toSilent;

    public SetActiveProcessor(Runnable toActive, Runnable toSilent) {
        this.toActive = toActive;
        this.toSilent = toSilent;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        // Content is trimmed, so "1" with surrounding whitespace still activates; anything else,
        // including empty content, silences.
        handler.post("1".equals(pack.getPackageContent().trim()) ? toActive : toSilent);
        return true;
    }

    @Override
    public String getProcessorType() {
        return "SetActive";
    }
}
