/*
 * Runs one established connection with two threads: a writer that drains the send queue and emits
 * a heartbeat when idle, and a reader that decodes incoming packets. A single running flag works
 * as a latch: start turns it on once, and stop or the first failure turns it off and closes the
 * socket once. Failures reach callback.onError unless the owner is shutting down. Packets still
 * queued when the writer stops are reported as dropped.
 */
package com.allalix.fudao.tcp;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketTransporter implements Transporter {

    private Transporter.Callback callback;
    private final WriterThread writerThread;
    private final ReaderThread readerThread;
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * 底层其实是使用了线程安全的 Queue 实现
     */
    private final LinkedBlockingQueue<Packet> sendQueue = new LinkedBlockingQueue<>();
    private final java.net.Socket socket;
    private SocketImpl owner;

    @Override
    public void send(Packet packet) {
        // Accepts packets in any state. They go out only once the writer thread takes them.
        sendQueue.offer(packet);
    }

    @Override
    public void start() {
        // The compareAndSet makes a repeated start a no-op.
        if (running.compareAndSet(false, true)) {
            writerThread.start();
            readerThread.start();
        }
    }

    @Override
    public void stop() {
        // Closing the socket unblocks the reader's pending read. The resulting failure finds
        // running already false, so stop produces no onError.
        if (running.compareAndSet(true, false)) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public SocketTransporter(SocketImpl socketImpl, java.net.Socket socket, Transporter.Callback callback) throws IOException {
        this.owner = socketImpl;
        this.callback = callback;
        this.socket = socket;
        // The writer's idle timeout is the owner's heartbeatInterval. getOutputStream or
        // getInputStream may throw IOException, which SocketImpl catches.
        writerThread = new WriterThread(new PacketWriter(socket.getOutputStream()), socketImpl.heartbeatInterval);
        readerThread = new ReaderThread(new PacketReader(socket.getInputStream()));
    }

    private void fail(Exception exc) {
        // Whichever of the reader or writer fails first wins the compareAndSet. A later failure
        // does nothing.
        if (running.compareAndSet(true, false)) {
            try {
                socket.close();
            } catch (IOException unused) {
            }
            // During shutdown the socket is still closed but the error is not reported.
            if (owner.shutdownFlag.get()) {
                return;
            }
            callback.onError(exc);
        }
    }

    /**
     * 将队列中额全部 drop
     *
     * @param packet
     */
    private void drainQueue(Packet packet) {
        // The packet in hand at failure is reported first, then the queued packets in queue order.
        if (packet != null) {
            callback.onDropped(packet);
        }
        // The queue iterator is weakly consistent, so a packet offered during the drain may or may
        // not be included.
        Iterator<Packet> iterator = sendQueue.iterator();
        while (iterator.hasNext()) {
            Packet next = iterator.next();
            iterator.remove();
            callback.onDropped(next);
        }
    }


    private class ReaderThread extends Thread {
        private Reader reader;

        ReaderThread(Reader reader) {
            super("thread-sender");
            this.reader = reader;
        }

        @Override
        public void run() {
            // Exits once running is false, either after stop or after a failure.
            while (running.get()) {
                try {
                    Packet read = reader.read();
                    // Called on the reader thread. SocketImpl's callback passes the packet on to
                    // its transportExecutor.
                    callback.onReceived(read);
                } catch (IOException e) {
                    Thread.currentThread().interrupt();
                    fail(e);
                }
            }
        }
    }


    private class WriterThread extends Thread {
        private Writer writer;
        private int timeout;

        WriterThread(Writer writer, int timeout) {
            super("thread-sender");
            this.writer = writer;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            while (true) {
                Packet packet = null;
                try {
                    //一直 polling,timeout 用于(发送心跳)
                    packet = sendQueue.poll(timeout, TimeUnit.MILLISECONDS);

                    // Checked after each poll, so a stop is noticed within one timeout. The packet
                    // just taken and all queued ones are then dropped.
                    if (!running.get()) {
                        drainQueue(packet);
                        return;
                    } else if (packet == null) {
                        //触发心跳
                        callback.onHeartbeat();
                    } else {
                        //将 SocketTransporter 中的数据写出
                        writer.write(packet);
                        callback.onSent(packet);
                    }
                } catch (Exception e) {
                    // On a write or callback failure, the socket is closed and the error reported,
                    // then the failed packet and the rest of the queue are dropped, and the thread
                    // ends.
                    Thread.currentThread().interrupt();
                    fail(e);
                    drainQueue(packet);
                    break;
                }
            }
        }
    }
}
