/*
 * Contract for one live connection: send queues packets, start begins I/O, and stop ends it.
 * Callback reports per-packet results, heartbeats and errors.
 */
package com.allalix.fudao.tcp;

public interface Transporter {

    //接口用于 SocketTransporter 发送发送消息的回调
    interface Callback {

        void onSent(Packet packet);

        void onReceived(Packet packet);

        void onDropped(Packet packet);

        void onError(Exception exception);

        void onHeartbeat();
    }

    void send(Packet packet);

    void start();

    void stop();
}
