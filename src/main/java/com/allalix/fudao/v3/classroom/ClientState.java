package com.allalix.fudao.v3.classroom;

import liveroom.Control;

/**
 * Local client states. Each one maps one-to-one onto a liveroom Control.ClientStatus value used
 * when the state is reported.
 */
public enum ClientState {
    Foreground(Control.ClientStatus.Foreground),
    Background(Control.ClientStatus.Background),
    AnswerPhone(Control.ClientStatus.AnswerPhone),
    ProgramCrash(Control.ClientStatus.ProgramCrash);

    private final Control.ClientStatus value;

    public final Control.ClientStatus getValue() {
        return this.value;
    }

    private ClientState(Control.ClientStatus value) {
        this.value = value;
    }
}
