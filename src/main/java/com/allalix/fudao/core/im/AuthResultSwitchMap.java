/*
 * Builds three lookup arrays, each indexed by an enum ordinal and holding case number 1 for the
 * success constant and 2 for the failure constant.
 */
package com.allalix.fudao.core.im;

import messaging.Control;
import messaging.Message;

/**
 * Ordinal lookup tables used by switches over Control.AuthAck.Result and Message.ResultResp.Result.
 */
public final class AuthResultSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; any constant not set in the
     * static block reads as 0.
     */
    public static final int[] $SwitchMap$im$Control$AuthAck$Result = new int[Control.AuthAck.Result.values().length];
    public static final int[] $SwitchMap$im$Message$ResultResp$Result;
    public static final int[] $SwitchMap$im$Message$ResultResp$Result$;

    static {
        $SwitchMap$im$Control$AuthAck$Result[Control.AuthAck.Result.Succ.ordinal()] = 1;
        $SwitchMap$im$Control$AuthAck$Result[Control.AuthAck.Result.Fail.ordinal()] = 2;
        $SwitchMap$im$Message$ResultResp$Result = new int[Message.ResultResp.Result.values().length];
        Message.ResultResp.Result succ = Message.ResultResp.Result.SUCC;
        $SwitchMap$im$Message$ResultResp$Result[succ.ordinal()] = 1;
        Message.ResultResp.Result fail = Message.ResultResp.Result.FAIL;
        $SwitchMap$im$Message$ResultResp$Result[fail.ordinal()] = 2;
        // This second result array repeats the same two entries as the one above, reusing the succ
        // and fail locals.
        $SwitchMap$im$Message$ResultResp$Result$ = new int[Message.ResultResp.Result.values().length];
        $SwitchMap$im$Message$ResultResp$Result$[succ.ordinal()] = 1;
        $SwitchMap$im$Message$ResultResp$Result$[fail.ordinal()] = 2;
    }
}
