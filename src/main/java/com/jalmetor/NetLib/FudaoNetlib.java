package com.jalmetor.NetLib;

import android.text.TextUtils;

import com.jalmetor.BpConfigObject;
import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.process.Processable;
import com.jalmetor.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection to the tutoring server: one TCP line per package ("type|a#b#c"). Received
 * packages go to the processor registered for their type; commands are sent with
 * sendControllCommand. The server is the one the login loaded, else the first message server of the
 * site's configuration. On connecting it logs the user in.
 */
public class FudaoNetlib {
    private static FudaoNetlib instance;

    public String fudaoVerifiedSessionId;
    public int fudaoAudioSid;
    public long mSessionStartTime;

    private final NetlibParams userParams = new NetlibParams();
    private final List<Processable> processors = new CopyOnWriteArrayList<Processable>();
    private NetworkStateListener networkStateListener;
    private String serverIp;
    private int serverPort = -1;
    private volatile Socket socket;
    private volatile OutputStream output;
    private DatagramSocket audioSocket;

    /** What the current session is about; set before the command that starts it. */
    public static class NetlibParams {
        public String teacherId;
        public String studentid;
        public int localWidth;
        public int localHeight;
        public int fudaoType;
        public String appendParams;
        public String readableSessionStartTime;
        public int relationType;
    }

    /** Told when the connection comes up or goes down. */
    public interface NetworkStateListener {
        void onConnected();

        void onDisconnected();
    }

    public static synchronized FudaoNetlib getInstance() {
        if (instance == null) {
            instance = new FudaoNetlib();
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public void setServer(String ip, int port) {
        serverIp = ip;
        serverPort = port;
    }

    public void setNetworkStateListener(NetworkStateListener listener) {
        networkStateListener = listener;
    }

    public NetlibParams getUserParams() {
        return userParams;
    }

    /** One processor a type: a later one for the same type replaces the earlier. */
    public void registerReceiveProcessor(Processable processor) {
        for (Processable old : processors) {
            if (old.getProcessorType().equals(processor.getProcessorType())) {
                processors.remove(old);
            }
        }
        processors.add(processor);
    }

    public void clearReceiveProcessor() {
        processors.clear();
    }

    /** Feeds a package line this side made into the receive path, as if the server had sent it. */
    public void receiveLocalPackage(String line) {
        dispatch(AiPackage.fromLine(line));
    }

    /** The tutoring screen syncs at once: the socket sends each small package without delay. */
    public void setAsyncIntervalToSmall() {
        setNoDelay(true);
    }

    public void setAsyncIntervalToLarge() {
        setNoDelay(false);
    }

    private void setNoDelay(boolean on) {
        Socket s = socket;
        try {
            if (s != null) {
                s.setTcpNoDelay(on);
            }
        } catch (IOException e) {
            Log.e("no delay: " + e);
        }
    }

    /** Sends one package line; returns false when not connected. */
    public boolean send(AbstractSendable data) {
        OutputStream out = output;
        if (out == null) {
            return false;
        }
        try {
            synchronized (this) {
                out.write(data.getToByteArray());
                out.write('\n');
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /** Drops any connection and connects again in the background. */
    public void reconnect() {
        disconnect();
        new Thread("fudao-netlib") {
            @Override
            public void run() {
                connectAndRead();
            }
        }.start();
    }

    private void connectAndRead() {
        String ip = serverIp;
        int port = serverPort;
        if (TextUtils.isEmpty(ip) && !BpConfigObject.getInstance().getMsgServers().isEmpty()) {
            BpConfigObject.MsgServer server = BpConfigObject.getInstance().getMsgServers().get(0);
            ip = server.ip;
            port = server.port;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), 15000);
            socket = s;
            output = s.getOutputStream();
            sendControllCommand("Login", Dravotec.globalUsername, Dravotec.globalBpSid,
                    String.valueOf(Dravotec.globalUserType));
            if (networkStateListener != null) {
                networkStateListener.onConnected();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                dispatch(AiPackage.fromLine(line));
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e("fudao connection: " + e);
        }
        if (socket == s) {
            disconnect();
            if (networkStateListener != null) {
                networkStateListener.onDisconnected();
            }
        }
    }

    private void dispatch(AiPackage pack) {
        for (Processable processor : processors) {
            if (processor.getProcessorType().equals(pack.getPackageType())) {
                processor.startProcessing(pack);
                return;
            }
        }
        Log.i("no processor for " + pack.getPackageType());
    }

    /** Sends "command|p1#p2…"; returns false when not connected. */
    public boolean sendControllCommand(String command, String... params) {
        OutputStream out = output;
        if (out == null) {
            return false;
        }
        String line = new AiPackage(command, TextUtils.join("#", params)).toLine() + "\n";
        try {
            synchronized (this) {
                out.write(line.getBytes("UTF-8"));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens the session's audio channel to the server (its port + 1), tagged by fudaoAudioSid. */
    public boolean startAudioConnect() {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            audioSocket = new DatagramSocket();
            audioSocket.connect(new InetSocketAddress(s.getInetAddress(), s.getPort() + 1));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        output = null;
        if (audioSocket != null) {
            audioSocket.close();
            audioSocket = null;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e("close: " + e);
            }
        }
    }

    /** Ends the connection and forgets the instance, its processors and session. */
    public void destroyNetlib() {
        disconnect();
        processors.clear();
        synchronized (FudaoNetlib.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
