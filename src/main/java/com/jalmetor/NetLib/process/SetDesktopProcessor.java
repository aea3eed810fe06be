package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;

/**
 * The server set up the session's desktop ("width#height" of the other side): the teacher is now
 * tutoring, so the home screen shows the teacher as busy.
 */
public class SetDesktopProcessor implements Processable {
    private final Context context;

    public SetDesktopProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        FudaoNetlib.getInstance().getUserParams().appendParams = pack.getPackageContent();
        StateBroadcast.send(context, Dravotec.LoginState.GO_FUDAO);
        return true;
    }

    @Override
    public String getProcessorType() {
        return "SetDesktop";
    }
}
