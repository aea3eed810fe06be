/*
 * Listens for call state changes and, on any state other than idle, sends StopAudio with the
 * netlib's verified session id.
 */
package com.jalmetor.broadcast_receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalmetor.NetLib.FudaoNetlib;

/** A phone call during tutoring: the session's audio stops while it rings or is taken. */
public class FudaoPhoneStateListener extends PhoneStateListener {

    public static void registerTelephonyListener(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Each call registers a new listener, so registering twice sends StopAudio twice for
            // every change.
            tm.listen(new FudaoPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Both ringing and off-hook pass this test. A return to idle sends nothing, so audio is
        // not resumed here.
        if (state != TelephonyManager.CALL_STATE_IDLE && FudaoNetlib.hasInstance()) {
            FudaoNetlib netlib = FudaoNetlib.getInstance();
            netlib.sendControllCommand("StopAudio", netlib.fudaoVerifiedSessionId);
        }
    }
}
