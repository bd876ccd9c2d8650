package com.android.sfere.tcp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's TCP client to one device. JSON text goes out as bytes and each reply is handed to the
 * received callback as one whole JSON object, with the send type of the request it answers.
 * Callbacks run on worker threads, or on the caller's thread for disconnect.
 */
public class TaskCenter {

    public static final int CONNECT_SFERE = 1;
    //认证 (its reply refreshes the current tab)
    public static final int ATTESTATION_TOKEN = 2;
    public static final int GET_YC = 3;
    public static final int GET_YT = 4;
    public static final int GET_SYS = 5;
    public static final int SET_PARAM = 6;

    private static TaskCenter instance;

    private volatile Socket socket;
    // The send type of the last request written; one request gets one reply.
    private volatile int sendType;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    private OnServerConnectedCallbackBlock connectedCallback;
    private OnServerDisconnectedCallbackBlock disconnectedCallback;
    private OnReceiveCallbackBlock receivedCallback;
    private OnServerSendFailCallbackBlock sendFailCallback;

    public static synchronized TaskCenter sharedCenter() {
        if (instance == null) {
            instance = new TaskCenter();
        }
        return instance;
    }

    /**
     * Connects on a new thread, which then reads replies until the link ends. Only the sfere
     * device is known, so connectType selects nothing yet.
     */
    public void connect(final String host, final int port, int connectType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), 10000);
                } catch (IOException e) {
                    disconnectedCallback.callback(new IOException("连接失败，请检查设备网络！"));
                    return;
                }
                socket = s;
                connectedCallback.callback();
                receive(s);
            }
        }).start();
    }

    public void send(final byte[] data, final int sendType) {
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s == null) {
                    sendFailCallback.callback("未连接");
                    return;
                }
                try {
                    TaskCenter.this.sendType = sendType;
                    // One stream: asked for again after the write, it throws once the reply has
                    // closed the link (a restart), though the request went out.
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    sendFailCallback.callback("发送失败");
                }
            }
        });
    }

    /**
     * Closes the link at the user's request. Reports "连接已断开", which does not reconnect.
     * Does nothing when no link is open.
     */
    public void disconnect() {
        Socket s = socket;
        if (s != null && release(s)) {
            disconnectedCallback.callback(new IOException("连接已断开"));
        }
    }

    // Clears and closes s if it is still the open link; true for the one caller that did it.
    private synchronized boolean release(Socket s) {
        if (socket != s) {
            return false;
        }
        socket = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    /**
     * Collects bytes until the braces of one JSON object balance (braces inside strings aside),
     * so a reply split over packets still arrives whole. A read error that the user did not cause
     * is reported as "网络断开，请重连！", which reconnects; the device closing the link (it refuses
     * the token, or restarts) as "设备已断开连接！", which does not.
     */
    private void receive(Socket s) {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        byte[] buffer = new byte[1024];
        String reason = "网络断开，请重连！";
        try {
            InputStream in = s.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    byte b = buffer[i];
                    if (depth == 0 && b != '{') {
                        continue;
                    }
                    message.write(b);
                    if (escaped) {
                        escaped = false;
                    } else if (inString) {
                        if (b == '\\') {
                            escaped = true;
                        } else if (b == '"') {
                            inString = false;
                        }
                    } else if (b == '"') {
                        inString = true;
                    } else if (b == '{') {
                        depth++;
                    } else if (b == '}' && --depth == 0) {
                        receivedCallback.callback(new String(message.toByteArray(), StandardCharsets.UTF_8), sendType);
                        message.reset();
                    }
                }
            }
            reason = "设备已断开连接！";
        } catch (IOException ignored) {
        }
        if (release(s)) {
            disconnectedCallback.callback(new IOException(reason));
        }
    }

    public void setConnectedCallback(OnServerConnectedCallbackBlock connectedCallback) {
        this.connectedCallback = connectedCallback;
    }

    public void setDisconnectedCallback(OnServerDisconnectedCallbackBlock disconnectedCallback) {
        this.disconnectedCallback = disconnectedCallback;
    }

    public void setReceivedCallback(OnReceiveCallbackBlock receivedCallback) {
        this.receivedCallback = receivedCallback;
    }

    public void setSendFailCallback(OnServerSendFailCallbackBlock sendFailCallback) {
        this.sendFailCallback = sendFailCallback;
    }

    public interface OnServerConnectedCallbackBlock {
        void callback();
    }

    public interface OnServerDisconnectedCallbackBlock {
        void callback(IOException e);
    }

    public interface OnReceiveCallbackBlock {
        void callback(String receivedMessage, int sendType);
    }

    public interface OnServerSendFailCallbackBlock {
        void callback(String message);
    }
}
