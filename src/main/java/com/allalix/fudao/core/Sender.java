/*
 * Single-method contract for handing a Packet off for sending.
 */
package com.allalix.fudao.core;

import com.allalix.fudao.tcp.Packet;

public interface Sender {
    void send(Packet packet);
}
