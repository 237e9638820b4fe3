/*
 * Sends periodic heartbeats over the socket and watches for replies to detect a dead connection.
 * executeHeartbeat starts a daemon timer that sends a HeartbeatProtocol each period after a 3 s
 * delay. heartFlag counts ticks since the last reply and is shared between the timer thread and
 * the socket callback under the instance lock. Replies to command 14 reset the count, are
 * broadcast again locally and may carry a new period that restarts the timer. Connection status
 * changes become the connect broadcast that LongConnService reads.
 */
package com.dalrelin.paxapp.socket;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.socket.bean.SocketInfo;
import com.dalrelin.paxapp.socket.protocol.HeartbeatProtocol;
import com.dalrelin.paxapp.socket.protocol.Protocol;
import com.dalrelin.paxapp.socket.util.SocketConst;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatMsgClient implements SocketListener {

    private Context mContext;

    private String heartBeatFrequency;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Period in ms last taken from a server reply, compared against each reply's speed to detect a
     * change.
     */
    private int periodTime = 5000;
    /**
     * One protocol instance is reused for every heartbeat sent.
     */
    private HeartbeatProtocol pro = new HeartbeatProtocol();
    /**
     * Both intents are reused; each send overwrites their extras.
     */
    private Intent heartbeatIntent = new Intent("com.valmetor.gbdriver.action.socket.heartbeat");
    private Intent soketConnectIntent = new Intent("com.valmetor.gbdriver.action.socket.connect");
    /**
     * Ticks since the last heartbeat reply; reset by replies, by stop and when overdue.
     */
    private int heartFlag = 0;

    public void init(Context ctx) {
        mContext = ctx.getApplicationContext();
        SocketService ss = PaxApp.instance.getSocketService();

        // socket 心跳消息
        if (!ss.listeners.isContained(String.valueOf(14), this)) {
            ss.registerListener(String.valueOf(14), this);
        }
    }

    public void executeHeartbeat(long setExcuteTime) {
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            public void run() {
                // With no network the tick only shows a toast and leaves heartFlag unchanged.
                if (!MyHelper.isNetworkConnected(mContext)) {
                    MyHelper.showToastNomal(mContext, "连接网络失败");
                    return;
                }
                boolean overdue;
                synchronized (HeartbeatMsgClient.this) {
                    // Trace from 0: ticks one to four raise it to 4, so the fifth tick without a
                    // reply reports the error, resets to 0 and still sends.
                    overdue = heartFlag >= 4;
                    heartFlag = overdue ? 0 : heartFlag + 1;
                }
                if (overdue) {
                    Log.e("SocketService", "HeartbeatMsgClient error");
                    PaxApp.instance.getSocketService().onConnectionError();
                    sendData();
                    return;
                }
                sendData();
            }
        };
        // The period is read from PaxApp.PF.getHeartTime() when scheduling and stays fixed for
        // this Timer.
        mTimer.schedule(mTimerTask, 3000, PaxApp.PF.getHeartTime());
    }

    public void sendData() {
        SocketService ss = PaxApp.instance.getSocketService();
        ss.addRequest(pro);
    }

    @Override
    public void onDataReceived(Protocol p) {
        synchronized (this) {
            heartFlag = 0;
        }
        String socketHeartMsg = p.getMessage();
        heartbeatIntent.putExtra("data", socketHeartMsg);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(heartbeatIntent);
        SocketInfo socketInfo = JsonUtils.fromJson(socketHeartMsg,SocketInfo.class);
        if (socketInfo != null) {
            // If parsing yields null, the previous speed is kept and compared again.
            heartBeatFrequency = socketInfo.data.speed;
        }
        // Example: periodTime 5000 and speed "8000" give 8000, which is stored with setHeartTime,
        // and then the timer is rebuilt so the schedule is read again.
        if (!TextUtils.isEmpty(heartBeatFrequency) && (periodTime != ConvertUtils.convert2Int(heartBeatFrequency))) {
            // 频率修改了需要重置定时器
            periodTime = ConvertUtils.convert2Int(heartBeatFrequency);
            PaxApp.PF.setHeartTime(periodTime);
            // Only a running timer is restarted; stop() clears it so that start() builds a new one.
            if (mTimer != null) {
                stop();
                start();
            }
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        synchronized (this) {
            heartFlag = 0;
        }
    }

    /**
     * Does nothing while a timer exists, so repeated start calls never stack timers.
     */
    public synchronized void start() {
        if (mTimer == null) {
            executeHeartbeat(periodTime);
        }
    }
    @Override
    public void onConnectionStatusChanged(String newStatus){
        // Any other status string is ignored.
        if(newStatus.equals("com.valmetor.gbdriver.action.socket.connection_failed")){
            SocketConst.isSocketConnetc = false;
            soketConnectIntent.putExtra("socket_is_connect",false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(soketConnectIntent);
        } else if(newStatus.equals("com.valmetor.gbdriver.action.socket.connection_success")){
            SocketConst.isSocketConnetc = true;
            soketConnectIntent.putExtra("socket_is_connect",true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(soketConnectIntent);
        }
    }
}
