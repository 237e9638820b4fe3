/*
 * Describes a chosen contact: name, phone, whether it is the user's own entry, and a service type.
 */
package com.dalrelin.paxapp.bean.data;

public class SelectContact {
    public boolean isMe;
    public String phone;
    public String name;
    public String serviceType;

    public SelectContact() {
    }

    public SelectContact(boolean isMe, String phone, String name,String serviceType) {
        this.isMe = isMe;
        this.phone = phone;
        this.name = name;
        this.serviceType=serviceType;
    }

    /**
     * Takes name before phone, the reverse of the four-argument form, and leaves serviceType null
     * until setServiceType is called.
     */
    public SelectContact(String name,String phone,boolean isMe) {
        this.name = name;
        this.phone = phone;
        this.isMe = isMe;
    }


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
