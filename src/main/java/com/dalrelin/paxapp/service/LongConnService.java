/*
 * Keeps the socket connection alive as a sticky started service. A local receiver stores in
 * isConnect the connect status that HeartbeatMsgClient broadcasts. Each start command checks the
 * network and then either only logs, asks PaxApp to create the socket service, or starts the
 * existing one again when a user is logged in. Destroying the service unregisters the receiver and
 * stops the socket.
 */
package com.dalrelin.paxapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.helper.MyHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 长连接服务类
 */
public class LongConnService extends Service {

    public static final String TAG = LongConnService.class.getSimpleName();

    /**
     * Last connection state from the connect broadcast. It starts false, so the first start with
     * an existing socket service starts it again.
     */
    private boolean isConnect;

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valmetor.gbdriver.action.socket.connect");
        intentFilter.addAction("com.valmetor.gbdriver.action.socket.heartbeat");
        LocalBroadcastManager.getInstance(this).registerReceiver(mSocketReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("startService", "Service" + "------------");
        startLongConnect();
        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // startLongConnect again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSocketReceiver);
        closeConnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public BroadcastReceiver mSocketReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The heartbeat action is registered too but ignored here. Only the connect action
            // changes isConnect, and a missing extra reads as false.
            if ("com.valmetor.gbdriver.action.socket.connect".equals(intent.getAction())) {
                if (intent.getBooleanExtra("socket_is_connect", false) == true) {
                    isConnect = true;
                } else {
                    isConnect = false;
                }
            }
        }
    };

    private final AtomicInteger mCount = new AtomicInteger(1);

    private void startLongConnect() {
        // Without network nothing is attempted; the next start command tries again.
        if (!MyHelper.isNetworkConnected(context)) {
            return;
        }
        if ((PaxApp.instance.getSocketService() != null) && (isConnect == true)) {
            Log.e(TAG, "长连接状态正常...");

        } else if (PaxApp.instance.getSocketService() == null) {
            // This only creates the socket service; starting it waits for a later start command.
            PaxApp.instance.initSocket();
            return;
        } else {
            // 创建线程,创建长连接
            startThreadCreateConnect();
        }
    }

    private void startThreadCreateConnect() {
        // A null userBean means no user is logged in, so the socket is not started.
        if (PaxApp.instance.userBean != null) {
            System.gc();
            PaxApp.instance.getSocketService().start();
        }
    }

    private void closeConnect() {
        if (PaxApp.instance.getSocketService() != null) {
            PaxApp.instance.getSocketService().stop();
        }
        stopSelf();
    }
}
