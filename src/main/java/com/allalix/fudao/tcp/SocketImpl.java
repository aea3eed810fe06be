/*
 * Packet socket that uses a SocketSelector to pick a working address from a list. It wraps the
 * winning java.net.Socket in a SocketTransporter and forwards traffic and status to the callbacks.
 * Connect and disconnect work, and the handling of transport errors, are queued on the
 * single-thread connectExecutor, so they run strictly in submission order. Received packets are
 * handed to a separate transportExecutor. Two atomic flags are shared across threads: connected
 * gates send and delivery, and shutdownFlag blocks new connects and sends and keeps a newly built
 * transporter from starting.
 */
package com.allalix.fudao.tcp;

import com.allalix.fudao.tcp.selector.FixedPoolSelector;
import com.allalix.fudao.tcp.selector.SocketSelector;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

//基类的实现
public class SocketImpl implements Socket {
    private final SocketSelector selector;
    private final SerialExecutor connectExecutor;
    /**
     * Package-visible because SocketTransporter reads it as its writer's poll timeout in
     * milliseconds.
     */
    final int heartbeatInterval;
    private final SerialExecutor transportExecutor;
    /**
     * Passed to the selector for each attempt.
     */
    private final int rwTimeout;
    /**
     * Replaced on each successful connect. send and disconnect read a local snapshot of it.
     */
    private Transporter transporter;
    /**
     * Package-visible because SocketTransporter.fail reads it to suppress error callbacks during
     * shutdown.
     */
    final AtomicBoolean shutdownFlag = new AtomicBoolean();
    private final AtomicBoolean connected = new AtomicBoolean();
    private ConnectCallback connectCallback;
    private TransportCallback transportCallback;

    SocketImpl(Builder builder) {
        this.selector = builder.selector;
        this.connectCallback = builder.connectCallback;
        this.transportCallback = builder.transportCallback;
        this.heartbeatInterval = builder.heartbeatInterval;
        this.rwTimeout = builder.rwTimeout;
        this.connectExecutor = builder.connectExecutor;
        this.transportExecutor = builder.transportExecutor;
    }

    @Override
    public void disconnect() {
        // Cleared first, so sends from this point on are dropped at once.
        connected.set(false);
        // 停掉的是此刻的 transporter,不是之后排队的 connect 建立的那个
        Transporter current = transporter;
        // The stop is queued behind a 2-second sleep on the connect executor, which holds that
        // executor. A connect called right after disconnect therefore runs only after the old
        // transporter has stopped. Its early check passes because connected is already false.
        connectExecutor.submit(
                new Thread(() -> {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException interruptedException) {
                        // Restores the interrupt status. The stop below still runs.
                        Thread.currentThread().interrupt();
                    }
                    if (current != null) {
                        current.stop();
                    }
                }, "thread-disconnect"));
    }

    @Override
    public void send(Packet packet) {
        // After shutdown, packets are ignored without even an onDropped call.
        if (shutdownFlag.get()) {
            return;
        }
        if (connected.get()) {
            Transporter current = transporter;
            if (current != null) {
                current.send(packet);
            }
        } else {
            // Drop reports happen synchronously on the caller's thread.
            transportCallback.onDropped(packet);
        }
    }

    @Override
    public void resume() {
        // Only clears the flag; it does not reconnect by itself.
        shutdownFlag.set(false);
    }

    @Override
    public void connect(List<Address> addressList) {
        // The default connect timeout is 20000 ms.
        connectWithTimeout(addressList, 20 * 1000);
    }

    public void connectWithTimeout(List<Address> addressList, int connectTimeout) {
        // 如果 addressList 是空的,直接抛异常
        if (addressList.isEmpty()) {
            throw new IllegalArgumentException("addressList can not be empty");
        }
        // 如果当前是连接成功的状态||标志位为 true(shutdown 了)无法继续进行
        if (connected.get() || shutdownFlag.get()) {
            return;
        }
        //开启 connsect 线程执行连接操作
        connectExecutor.submit(
                new Thread(() -> {
                    if (connected.get()) return;
                    //回调连接过程中的方法
                    connectCallback.onConnecting();
                    // 获取SocketSelector(默认 FixedPoolSelector) 进行连接的 select 过程 获得连接结果,其中可能有  winner &&loser
                    SocketSelector.SelectionResult result = selector.select(addressList, connectTimeout, rwTimeout);
                    // 拿到连接的 winner
                    Pair<Address, java.net.Socket> pair = result.getWinner();
                    // A null winner means no address worked, and the losers map holds each
                    // address's failure.
                    if (pair != null) {
                        try {
                            // 新建一个 SocketTransporter 实例,就是真正执行连接的熵的具体类,走用户端和后端之间数据的专递,并且维护心跳进行连接的检测
                            transporter = new SocketTransporter(SocketImpl.this, pair.getSecond(), new TransportCallbackAdapter(transportCallback) {
                                /*
                                    直接采用了 TransportCallbackAdapter 的适配类
                                 */
                                // TransportCallback 接口当前 SocketTransporter 传递数据时候产生的回调
                                @Override
                                public void onReceived(Packet packet) {
                                    // Delivery moves onto transportExecutor, so the reader thread
                                    // never runs user code and packets arrive in order. A packet
                                    // is discarded if the connection was marked down by the time
                                    // its task runs.
                                    transportExecutor.submit(() -> {
                                        if (connected.get()) {
                                            transportCallback.onReceived(packet);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // Handled on the connect executor so it stays in order with
                                    // connect and disconnect. It reports only onConnectFailed for
                                    // this address and does not reconnect.
                                    connectExecutor.submit(() -> {
                                        connected.set(false);
                                        connectCallback.onConnectFailed(pair.getFirst(), exception);
                                    });
                                }
                            });


                            // If shutdown was requested while selecting, the new transporter is
                            // not started and connected stays false.
                            if (shutdownFlag.get()) {
                                transporter.stop();
                            } else {
                                transporter.start();
                                // Set only after the I/O threads start, so sends before this point
                                // are dropped.
                                connected.set(true);
                                connectCallback.onConnected(pair.getFirst());
                            }
                        } catch (Exception e) {
                            // Catches an exception from building the transporter or from the steps
                            // that follow it, and reports it as a one-entry all-failed map for the
                            // winning address.
                            connectCallback.onAllFailed(Collections.singletonMap(pair.getFirst(), e));
                        }
                    } else {
                        connectCallback.onAllFailed(result.getLosers());
                    }
                }, "thread-connect"));
    }

    @Override
    public void shutdown() {
        shutdownFlag.set(true);
    }

    // Socket 构造器
    public static class Builder {
        Socket.ConnectCallback connectCallback;
        Socket.TransportCallback transportCallback;
        //心跳维护的间隔时间(默认设置是10s)
        int heartbeatInterval = 10 * 1000;
        // 默认的读写时间(rwTimeout 也是 10s)
        int rwTimeout = 10 * 1000;
        //connectExecutor
        SerialExecutor connectExecutor;
        //transportExecutor
        SerialExecutor transportExecutor;

        SocketSelector selector;

        /**
         * Fills any collaborator left null with a default: no-op callbacks, a FixedPoolSelector,
         * and two separate SerialExecutors. The executors are always created here because the
         * builder has no setter for them.
         */
        public Socket build() {
            // 用于连接结果的代理,默认提供 EmptyConnectCallback
            if (connectCallback == null) {
                connectCallback = new EmptyConnectCallback();
            }
            //用于数据传输的代理
            if (transportCallback == null) {
                transportCallback = new EmptyTransportCallback();
            }
            //socketSelector
            if (selector == null) {
                selector = new FixedPoolSelector();
            }

            if (connectExecutor == null) {
                connectExecutor = new SerialExecutor();
            }

            if (transportExecutor == null) {
                transportExecutor = new SerialExecutor();
            }
            return new SocketImpl(this);
        }

        public Builder connectCallback(Socket.ConnectCallback connectCallback) {
            this.connectCallback = connectCallback;
            return this;
        }

        public Builder heartbeatInterval(int heartbeatInterval) {
            // Zero passes this check, and the writer then polls with a 0 ms timeout.
            if (heartbeatInterval < 0)
                throw new IllegalArgumentException("heartbeatInterval < 0");
            this.heartbeatInterval = heartbeatInterval;
            return this;
        }

        public Builder selector(SocketSelector socketSelector) {
            this.selector = socketSelector;
            return this;
        }

        public Builder transportCallback(Socket.TransportCallback transportCallback) {
            this.transportCallback = transportCallback;
            return this;
        }

        public Builder rwTimeout(int rwTimeout) {
            // Zero is accepted and only negative values are rejected. The value goes to the
            // selector unchanged.
            if (rwTimeout < 0) {
                throw new IllegalArgumentException("rwTimeout < 0");
            }
            this.rwTimeout = rwTimeout;
            return this;
        }
    }

    // 空的 ConnectCallBack
    private static class EmptyConnectCallback implements Socket.ConnectCallback {
        @Override
        public void onConnectFailed(Address address, Exception exception) {

        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected(Address address) {

        }

        @Override
        public void onAllFailed(Map<Address, ? extends Exception> map) {

        }
    }

    /**
     * No-op default transport callback used when the builder gets none.
     */
    private static class EmptyTransportCallback implements Socket.TransportCallback {

        @Override
        public void onSent(Packet packet) {

        }

        @Override
        public void onReceived(Packet packet) {

        }

        @Override
        public void onDropped(Packet packet) {
        }

        @Override
        public void onHeartbeat() {

        }

    }
}
