/*
 * Keeps one long-lived TCP connection to a server whose host and port come from the app's stored
 * preferences, and moves protocol frames through it on three threads. Callers queue outgoing
 * frames with addRequest. A send thread writes each frame with a length prefix, a receive thread
 * parses incoming frames into a second queue, and a dispatch thread hands each frame to the
 * listeners registered under its command string. Connecting runs a handshake whose reply can
 * redirect to another host, report a login failure, or accept the link. When connecting fails, the
 * threads and socket are torn down and a retry is scheduled five seconds later while the service
 * is still running. init must run before start or stop, since both use the clients and context it
 * creates.
 */
package com.dalrelin.paxapp.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.socket.protocol.Protocol;
import com.dalrelin.paxapp.socket.protocol.ProtocolFactory;
import com.dalrelin.paxapp.socket.util.MappingItemsHolder;
import com.dalrelin.paxapp.socket.util.NetStatusWatcher;
import com.dalrelin.paxapp.socket.util.SocketUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.SocketFactory;

/**
 * Connection state is shared by the caller's thread, the timer thread and the three worker
 * threads. setupConnection and onConnectionError synchronize on this instance, so a reconnect and
 * an error teardown never interleave.
 */
public class SocketService {

    /**
     * Set by start and cleared by stop; the timer retry and onConnectionError do nothing once it
     * is false.
     */
    public boolean isRunning;
    /**
     * True only between a completed handshake and the next clearConnection. The worker threads and
     * onConnectionError use it to tell a live link from one already being torn down.
     */
    public boolean isConnected;
    protected Context mContext;
    protected Socket socket;
    /**
     * Outgoing frames; the queue object is also the monitor that SendTask waits on and addRequest
     * notifies.
     */
    public ConcurrentLinkedQueue<Protocol> reqs = new ConcurrentLinkedQueue<Protocol>();
    /**
     * Incoming parsed frames, filled by RecvTask and drained by DispatchTask.
     */
    public ConcurrentLinkedQueue<Protocol> recvs = new ConcurrentLinkedQueue<Protocol>();
    /**
     * Listeners keyed by command string, which is the frame's getCmd value passed through
     * String.valueOf. One key can map to a set of listeners.
     */
    protected MappingItemsHolder<String, SocketListener> listeners = new MappingItemsHolder<String, SocketListener>();
    protected String socketHost;
    protected String socketHostPort;
    /**
     * The three worker threads are created anew for each successful connection and are set back to
     * null by clearConnection.
     */
    protected SendTask st;
    protected RecvTask rt;
    protected DispatchTask dt;
    protected HeartbeatMsgClient heartBeatClient;
    protected AcknowledgementMessagesClient acknowledgementMessagesClient;
    protected PushMessageClient mPushMessageClient;
    protected ForceOfflineClient mForceOfflineClient;  //强制下线
    protected NearbyCarClient mNearbyCarClient;
    protected OrderPushClient mOrderPushClient;  //订单推送 5002-5006

    protected Timer mTimer;
    protected TimerTask mTimerTask;
    protected long lasttime;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * The listener is stored whether or not the link is up. It returns true only when already
     * connected and the immediate success callback did not throw, so a listener added later still
     * learns the current state.
     */
    public boolean registerListener(String cmd, SocketListener sl) {
        listeners.addMapping(cmd, sl);
        boolean result = false;
        try {
            if (isConnected) {
                sl.onConnectionStatusChanged("com.valmetor.gbdriver.action.socket.connection_success");
                result = true;
            }
        } catch (Throwable e) {
            Log.e("SocketService", "registerListener onConnectionStatusChanged get error:", e);
        }

        return result;
    }

    //设置请求并提醒发送线程直接发送
    public void addRequest(Protocol p) {
        // The frame is queued before the lock is taken. Only the notify needs the monitor, and the
        // send thread's two-second timed wait limits how long a wakeup that slips past its empty
        // check can delay a send.
        reqs.add(p);
        synchronized (reqs) {
            reqs.notifyAll();
        }
    }

    /**
     * Creates and initialises each client with the context and registers the receiver. A later
     * stop uses both the heartbeat client and mContext, so this must come first.
     */
    public void init(Context context) {
        this.mContext = context;
        heartBeatClient = new HeartbeatMsgClient();
        heartBeatClient.init(context);

        acknowledgementMessagesClient = new AcknowledgementMessagesClient();
        acknowledgementMessagesClient.init(context);

        mPushMessageClient = new PushMessageClient();
        mPushMessageClient.init(context);

        mForceOfflineClient = new ForceOfflineClient();
        mForceOfflineClient.init(context);
        mNearbyCarClient = new NearbyCarClient();
        mNearbyCarClient.init(context);
        mOrderPushClient = new OrderPushClient();
        mOrderPushClient.init(context);

        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Re-read on every retry, so a host saved by a redirect is used by the next attempt.
     */
    protected void genHostInfo() {
        socketHost = PaxApp.PF.getSocketAdd();
        socketHostPort = PaxApp.PF.getSocketPort();

    }

    public void start() {
        // A second start while running does nothing, so only one connect sequence and its retries
        // are active.
        if (!isRunning) {
            isRunning = true;
            genHostInfo();
            setupConnection();
        }
    }

    public void stop() {
        isRunning = false;
        heartBeatClient.stop();
        // The host is dropped before the drain loop below.
        socketHost = null;
        // Frames already queued (the acknowledgement of the push that led here) go out first.
        for (int i = 0; i < 100 && isConnected && !reqs.isEmpty(); i++) {
            SystemClock.sleep(10);
        }
        clearConnection();
        // Tells LongConnService the connection is down, so a later start (after a new login) connects.
        heartBeatClient.onConnectionStatusChanged("com.valmetor.gbdriver.action.socket.connection_failed");
        // The receiver goes with stop, so init must run again before the service is restarted.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Both the send and receive threads call this when their I/O fails. The first caller clears
     * the connection, which sets isConnected to false, so the second caller returns at once and
     * only one retry is scheduled. A stop that closes the stream also lands here, and isRunning
     * being false stops it from reconnecting.
     */
    public synchronized void onConnectionError() {

        try {
            //非正常状态下不进行重连
            if (!isRunning || !isConnected)
                return;

            Log.d("SocketService", "reconn in onConnectionError.........");
            // Notify listeners of a connection status change.
            for (Set<SocketListener> sls : listeners.values()) {
                for (SocketListener sl : sls) {
                    if (sl != null)
                        sl.onConnectionStatusChanged("com.valmetor.gbdriver.action.socket.connection_failed");
                }
            }
            // Queued requests are dropped rather than sent later on the new link.
            reqs.clear();
            clearConnection();
            delayConnect();

        } catch (Throwable e) {
            Log.e("SocketService", "reconnection error", e);
        }
    }

    /**
     * Reports ready when the watcher's status is not off and the type is Wi-Fi, is anything other
     * than GPRS, or is GPRS with an APN other than WAP. For example, GPRS over a WAP APN gives
     * false.
     */
    protected boolean isNetworkReady() {
        boolean isNetOk = false;
        NetStatusWatcher nsw = PaxApp.instance
                .getNetStatusWatcher();
        if (!TextUtils.equals(
                nsw.getConnecitonStatus(), "NETWORK_CONNECTION_OFF")) {
            if (TextUtils.equals(nsw.getConnecitonType(), "NETWORK_CONNECTION_TYPE_WIFI")) {
                isNetOk = true;
            } else if (!TextUtils.equals(nsw.getConnecitonType(), "NETWORK_CONNECTION_TYPE_GPRS")) {
                isNetOk = true;
            } else if (!TextUtils.equals(nsw.getConnecitonApnType(), "CONNECTION_APN_TYPE_WAP")) {
                isNetOk = true;
            }
        }

        return isNetOk;

    }

    /**
     * Each worker gets its stop flag set before the interrupt, so a thread woken from wait sees
     * the flag and leaves its loop. Closing the receive stream unblocks a read that is waiting
     * inside parseData.
     */
    protected void clearConnection() {
        isConnected = false;

        if (st != null) {
            st.isStop = true;
            st.interrupt();
            st = null;
        }

        if (rt != null) {
            rt.isStop = true;
            rt.interrupt();
            if (rt.dis != null) {
                try {
                    rt.dis.close();
                } catch (IOException e) {
                    Log.e("SocketService", "close rt.dis error : ", e);
                }
            }
            rt = null;
        }

        if (dt != null) {
            dt.isStop = true;
            dt.interrupt();
            dt = null;
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A port that is not numeric throws NumberFormatException inside the try. That failure, like a
     * failed connect, schedules its own retry and returns null.
     */
    protected Socket genSocket() {
        Log.d("SocketService", "the socketHost is " + socketHost + ", the socketHostPort is " + socketHostPort);
        Socket socket = null;
        try {
            socket = SocketFactory.getDefault().createSocket(socketHost, new Integer(socketHostPort).intValue());
        } catch (Exception e) {
            delayConnect();
        }
        return socket;
    }

    protected synchronized void setupConnection() {

        // Connecting is skipped only when both checks report no usable network; then a retry is
        // scheduled instead.
        if (!isNetworkReady() && !MyHelper.isNetworkConnected(mContext)) {
            clearConnection();
            delayConnect();
        } else {

            // A null socket means genSocket has already scheduled a retry, so nothing more is done
            // here.
            if (!isConnected) {
                try {
                    // Create connection to remote server
                    socket = genSocket();
                    if (socket != null) {
                        OutputStream output = socket.getOutputStream();

                        //连接第一步 gurl
                        output.write(SocketUtils.getConnectUrl(mContext).getBytes("UTF-8"));
                        output.flush();

                        // The handshake reply is read through this same stream, which then becomes
                        // the receive thread's input so that no buffered bytes are lost.
                        DataInputStream streamReader = new DataInputStream(socket.getInputStream());
                        ProtocolFactory.readHeader(streamReader);
                        String beginStr = ProtocolFactory.checkBeginData(streamReader);

                        // The reply is split on colons, with field 1 as the host and field 2, if
                        // present, as the port. For example, "Redirect:hostA:9000" gives host
                        // "hostA" and port "9000", while "Redirect:hostA" falls back to port 8088.
                        // Both values are saved to preferences before reconnecting.
                        if (beginStr != null && beginStr.indexOf("Redirect") != -1) {
                            Log.e("Socket", beginStr.toString());
                            socketHost = beginStr.split(":")[1];
                            PaxApp.PF.setSocketAdd(socketHost);

                            try {
                                if (beginStr.split(":").length > 2) {
                                    socketHostPort = beginStr.split(":")[2];
                                } else {
                                    socketHostPort = "8088";
                                }
                                PaxApp.PF.setSocketPort(socketHostPort);
                            } catch (Exception e) {
                                socketHostPort = PaxApp.PF.getSocketPort();
                            }
                            clearConnection();
                            // Reconnecting right away is possible because clearConnection has just
                            // reset isConnected. The lock is reentrant, so this nested call does
                            // not block.
                            setupConnection();
                        } else if (beginStr != null && beginStr.contains("LoginFail")) {
                            // A login failure is treated like any other failure: tear down and
                            // retry after the delay.
                            clearConnection();
                            delayConnect();
                        } else {
                            // Setup new tasks.
                            st = new SendTask();
                            st.isStop = false;
                            st.os = new DataOutputStream(output);
                            rt = new RecvTask();
                            rt.isStop = false;
                            rt.dis = streamReader;
                            dt = new DispatchTask();
                            dt.isStop = false;

                            // Connected before the send thread runs, which clears the queue while not connected.
                            isConnected = true;
                            // Launch all job threads.
                            st.start();
                            rt.start();
                            dt.start();

                            Log.v("SocketService", "setup connection ok");
                            // Start heartbeat.
                            heartBeatClient.start();
                            // Listeners are told of success only after the threads and heartbeat
                            // are running. A listener that throws stops the remaining ones from
                            // being called for this event.
                            try {
                                for (String cmd : listeners.keySet()) {
                                    for (SocketListener sl : listeners
                                            .getMappedItems(cmd)) {
                                        if (sl != null)
                                            sl.onConnectionStatusChanged("com.valmetor.gbdriver.action.socket.connection_success");
                                    }
                                }
                            } catch (Throwable e) {
                                Log.e("SocketService", "setup connection:onConnectionStatusChanged ", e);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Both exceptions and errors during the handshake lead to the same teardown
                    // and delayed retry.
                    clearConnection();
                    Log.e("SocketService", "exception on initial socket connection", e);
                    delayConnect();
                } catch (Error e) {
                    clearConnection();
                    Log.e("SocketService", "error on initial socket connection", e);
                    delayConnect();
                }
            }
        }
    }

    //延时建立连接
    protected void delayConnect() {
        // Any pending retry is cancelled first, so at most one scheduled reconnect exists. The new
        // Timer runs on a daemon thread.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer(true);
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Checked when the timer fires, so a stop during the five-second wait prevents the
                // reconnect.
                if (isRunning) {
                    Log.d("SocketService", "delay call doconnect()");
                    genHostInfo();
                    setupConnection();
                }
            }
        };
        // 5秒钟后尝试重连
        mTimer.schedule(mTimerTask, 5000L);
        lasttime = System.currentTimeMillis();
    }

    protected class DispatchTask extends Thread {
        protected boolean isStop;

        /**
         * Waits on the task itself with no timeout. It is woken either when RecvTask notifies this
         * thread object after queuing a frame, or by the interrupt from clearConnection. The empty
         * check under the lock avoids sleeping when a frame is already queued.
         */
        protected void toWait() {
            synchronized (this) {
                try {
                    if (recvs.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        @Override
        public void run() {

            while (!isStop) {

                Protocol p = recvs.poll();
                if (p == null) {
                    toWait();
                } else {
                    Log.d("SocketService", "DispatchTask p.getCmd=" + p.getCmd());
                    Set<SocketListener> ls = listeners.getMappedItems(String
                            .valueOf(p.getCmd()));
                    if (ls != null) {
                        // Each listener is isolated, so an exception in one is logged and the
                        // others for the same command still receive the frame.
                        for (SocketListener sl : ls) {
                            try {
                                sl.onDataReceived(p);
                            } catch (Exception e) {
                                Log.e("SocketService", "error while fire message to: " + sl.toString(), e);
                            }
                        }
                    }
                }
            }
        }

    }

    protected class RecvTask extends Thread {
        protected boolean isStop;
        DataInputStream dis;
        protected InputStream is;

        @Override
        public void run() {
            Protocol p;
            // parseData blocks until a frame or an error arrives, so this loop normally ends
            // through an exception after the stream is closed, not through the flags.
            while (!isStop && !interrupted()) {
                try {
                    // A null result is skipped and reading continues.
                    p = ProtocolFactory.getInstance().parseData(dis);
                    if (p != null) {
                        Log.e("SocketService", "RecvTask " + p.getCmd());
                        recvs.offer(p);
                        synchronized (dt) {
                            dt.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    Log.e("SocketService", "error while reading socket", e);
                    onConnectionError();
                    break;
                } catch (Error e) {
                    onConnectionError();
                    break;
                }
            }
            try {
                if (dis != null)
                    dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only this thread removes frames from the head of the queue. A frame is peeked and removed
     * only after it has been written and flushed.
     */
    protected class SendTask extends Thread {
        protected boolean isStop;
        protected OutputStream os;

        protected void toWait() {
            synchronized (reqs) {
                try {
                    if (reqs.isEmpty()) {
                        // The two-second timeout makes the loop re-check the queue and the stop
                        // flag even if no notify arrives.
                        reqs.wait(2000);
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        @Override
        public void run() {
            Protocol p;

            while (!isStop) {
                p = reqs.peek();
                if (p == null) {
                    toWait();
                    continue;
                }
                try {
                    if (isConnected) {
                        byte[] chatContent = p.getContentData();
                        // Each frame goes out as a length prefix built from the content size,
                        // followed by the content bytes.
                        byte[] intByte = ProtocolFactory.intToByteArray(chatContent.length);
                        os.write(intByte);
                        os.write(chatContent);
                        os.flush();
                        reqs.remove(p);
                    } else {
                        // A queue found while disconnected is discarded instead of being held for
                        // a later connection.
                        reqs.clear();
                        Log.v("SocketService", "unconnected");
                    }
                } catch (SocketException e) {
                    // SocketException is a subclass of IOException, so it must be caught first to
                    // get this separate log line. Both paths still reconnect the same way.
                    Log.e("SocketService", "it has broken pipe error, not influence user's socket link");
                    onConnectionError();
                    break;
                } catch (IOException e) {
                    Log.e("SocketService", "error while send protocol:" + p.getCmd(), e);
                    onConnectionError();
                    break;
                }
            }
            // The output stream is closed when the loop ends, whichever way it ended.
            try {
                os.close();
                os = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
