package com.allalix.fudao.classroom;

import liveroom.Control;

/**
 * Each constant wraps the Control.ClientStatus value of the same name, used when reporting client
 * state.
 */
public enum ClientState {
    Foreground(Control.ClientStatus.Foreground),
    Background(Control.ClientStatus.Background),
    AnswerPhone(Control.ClientStatus.AnswerPhone),
    ProgramCrash(Control.ClientStatus.ProgramCrash);

    private final Control.ClientStatus value;

    private ClientState(Control.ClientStatus status) {
        this.value = status;
    }

    public final Control.ClientStatus getValue() {
        return this.value;
    }
}
