/*
 * Sink that writes one packet per call or throws IOException.
 */
package com.allalix.fudao.tcp;

import java.io.IOException;

public interface Writer {

    void write(Packet packet) throws IOException;

}
