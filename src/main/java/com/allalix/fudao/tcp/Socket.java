/*
 * Contract for a packet connection: connect to one of several addresses, send packets, disconnect,
 * and shut down or resume. ConnectCallback reports connection progress, and TransportCallback
 * reports per-packet results and heartbeats.
 */
package com.allalix.fudao.tcp;

import java.util.List;
import java.util.Map;

//专递数据的基类
public interface Socket {

    void send(Packet packet);

    void disconnect();

    void resume();

    void connect(List<Address> addressList);

    void shutdown();

    //connect 回调的接口
    interface ConnectCallback {
        void onConnectFailed(Address address, Exception exception);

        void onConnecting();

        void onConnected(Address address);

        /**
         * Receives a map from each failed address to the exception that ended its attempt.
         */
        void onAllFailed(Map<Address, ? extends Exception> map);
    }

    // 传输内容结果的回调接口
    interface TransportCallback {

        void onSent(Packet packet);

        void onReceived(Packet packet);

        void onDropped(Packet packet);

        void onHeartbeat();
    }

}
