/*
 * Produces the heartbeat frame, command 14, from shared application state read at send time.
 * Incoming heartbeats get only BaseProtocol's raw-text handling. getContentData fills a
 * SocketHeartInfo, wraps it in a SendSocketInfo and returns the JSON bytes.
 */
package com.dalrelin.paxapp.socket.protocol;

import android.util.Log;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.socket.bean.SendSocketInfo;
import com.dalrelin.paxapp.socket.bean.SocketHeartInfo;

/**
 * Socket heartbeat protocol
 */
public class HeartbeatProtocol extends BaseProtocol {


    @Override
    public int getCmd() {
        return 14;
    }

    @Override
    public void parseBinary(byte[] data) {

    }


    @Override
    public byte[] getContentData() {
        SocketHeartInfo mHeartInfo = new SocketHeartInfo();
        // When instance is null, the position, driverId and returnType keep their defaults (0.0,
        // null, 0). The date, token and version are still filled.
        if (PaxApp.instance != null) {

            // isShowCar picks mStartLatLng when true and mBDLatLng otherwise. If the chosen one is
            // null, lat and lon stay 0.0.
            if (PaxApp.instance.isShowCar) {

                if (PaxApp.instance.mStartLatLng != null) {

                    mHeartInfo.lat = PaxApp.instance.mStartLatLng.latitude;
                    mHeartInfo.lon = PaxApp.instance.mStartLatLng.longitude;

                }
            } else {

                if (PaxApp.instance.mBDLatLng != null) {

                    mHeartInfo.lat = PaxApp.instance.mBDLatLng.latitude;
                    mHeartInfo.lon = PaxApp.instance.mBDLatLng.longitude;
                }
            }


            mHeartInfo.driverId = PaxApp.instance.driverId;
            mHeartInfo.returnType = PaxApp.instance.returnType;
        }
        mHeartInfo.date = String.valueOf(System.currentTimeMillis());

        mHeartInfo.token = PaxApp.PF.getToken();
        mHeartInfo.version = PaxApp.PF.getVersion();

        // This constructor stores the heart info already converted to JSON, so data travels as a
        // string inside the outer JSON.
        SendSocketInfo mSendSocketInfo = new SendSocketInfo(14, mHeartInfo);
        Log.e("SocketSend", "heartbeat cmd=" + getCmd() + " date=" + mHeartInfo.date);
        return JsonUtils.toJson(mSendSocketInfo).getBytes();

    }


}
