/*
 * Bridges Transporter.Callback to Socket.TransportCallback by forwarding onSent, onDropped and
 * onHeartbeat to the wrapped delegate. It is abstract, so subclasses must supply onReceived and
 * onError, as SocketImpl does.
 */
package com.allalix.fudao.tcp;

// 数据传输回调接口
// 采用适配器+代理的模式
public abstract class TransportCallbackAdapter implements Transporter.Callback {
    private Socket.TransportCallback delegate;

    public TransportCallbackAdapter(Socket.TransportCallback transportCallback){
        delegate = transportCallback;
    }
    @Override
    public void onSent(Packet packet) {
          delegate.onSent(packet);
    }

    @Override
    public void onDropped(Packet packet) {
          delegate.onDropped(packet);
    }

    @Override
    public void onHeartbeat() {
        delegate.onHeartbeat();
    }
}
