package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;

/** Handles the received packages of one type. */
public interface Processable {
    /** Returns true when the package was handled. */
    boolean startProcessing(AiPackage pack);

    String getProcessorType();
}
