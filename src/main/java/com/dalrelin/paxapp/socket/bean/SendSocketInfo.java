package com.dalrelin.paxapp.socket.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

/**
 * 这个类是用于，发送socket时使用，
 */
public class SendSocketInfo {

    public SendSocketInfo() {
    }

    /**
     * @param cmd    command number
     * @param object payload, serialized to JSON
     */
    public SendSocketInfo( int cmd,Object object) {
        this.cmd = cmd;
        data = JsonUtils.toJson(object);
    }

    public SendSocketInfo(int cmd,String data) {
        this.cmd = cmd;
        this.data = data;
    }

    public int cmd;

    public String data;


}
