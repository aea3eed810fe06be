/*
 * Maps each client lifecycle state to the matching Control.ClientStatus from the liveroom
 * protocol, so code can hand it over as that status through getValue.
 */
package com.allalix.fudao.v4.classroom;

import liveroom.Control;

public enum ClientState {

    Foreground(Control.ClientStatus.Foreground),
    Background(Control.ClientStatus.Background),
    AnswerPhone(Control.ClientStatus.AnswerPhone),
    ProgramCrash(Control.ClientStatus.ProgramCrash);


    private final Control.ClientStatus value;

    ClientState(Control.ClientStatus value) {
        this.value = value;
    }

    public final Control.ClientStatus getValue() {
        return value;
    }
}
