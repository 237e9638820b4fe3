/*
 * Builds the outgoing acknowledgement for one received message id, sent as command 313.
 * getContentData puts the id in a parameters object and serializes it to JSON as the envelope's
 * data string. It then serializes the envelope too, so the id arrives as JSON nested inside a
 * string. Each call rebuilds and overwrites the cached fields.
 */
package com.dalrelin.paxapp.socket.protocol;

import android.util.Log;

import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.socket.bean.AcknowledgementMessageParameters;
import com.dalrelin.paxapp.socket.bean.SendSocketInfo;

public class AcknowledgementMessagesProtocol extends BaseProtocol{


    private SendSocketInfo acknowledgementMsgInfo;
    private String jsonStr;
    private String msgId;
    private AcknowledgementMessageParameters acknowledgementMessageParameters;


    public AcknowledgementMessagesProtocol(String msgId){
        this.msgId = msgId;
    }


    @Override
    public void parseBinary(byte[] data) {

    }

    @Override
    public int getCmd() {
        return  313;
    }

    @Override
    public byte[] getContentData() {
        acknowledgementMsgInfo = new SendSocketInfo();
        acknowledgementMsgInfo .cmd = 313;

        acknowledgementMessageParameters = new AcknowledgementMessageParameters();
        acknowledgementMessageParameters.msgId =  msgId;

        acknowledgementMsgInfo .data = JsonUtils.toJson(acknowledgementMessageParameters);
        jsonStr = JsonUtils.toJson(acknowledgementMsgInfo);
        Log.e("SocketSend",jsonStr);
        // getBytes() with no argument encodes with the platform default charset.
        return jsonStr.getBytes();
    }

}
