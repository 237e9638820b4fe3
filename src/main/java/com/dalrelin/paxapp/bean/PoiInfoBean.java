/*
 * Holds a place picked or searched on the map: id, name, address, city, a LatLng and extra
 * details, plus isSelect and addrId for selection and saved addresses. It can be built from an
 * AMap PoiItem, from explicit values, or empty. It is Parcelable so it can pass between Android
 * components, which means writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
package com.dalrelin.paxapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

public class PoiInfoBean implements Parcelable {
    public String uid;//POI的uid
    public String name; // 名称
    public String address; // 地址
    public String city; // 城市
    public LatLng location; // 经纬度

    public String phoneNum; //电话号码
    public String postCode; //邮政编码
    public boolean isPano;
    public boolean hasCaterDetails;

    public boolean isSelect;//是否被选中了
    public int addrId;//承接收藏地址id号

    /**
     * Takes the location from the POI's own point, while setPoiInfoBean prefers getEnter() when
     * present; phoneNum, postCode and the flags keep their defaults.
     */
    public PoiInfoBean(PoiItem info) {
        this.name = info.getTitle();
        this.uid = info.getPoiId();
        this.address = info.getSnippet();
        this.city = info.getCityName();
        this.location = new LatLng(info.getLatLonPoint().getLatitude(), info.getLatLonPoint().getLongitude());
    }

    /**
     * Overwrites the same five fields as the constructor, so an existing object can be reused;
     * isSelect and addrId keep their values.
     */
    public void setPoiInfoBean(PoiItem info) {
        this.name = info.getTitle();
        this.uid = info.getPoiId();
        this.address = info.getSnippet();
        this.city = info.getCityName();
        if (info.getEnter() != null) {
            this.location = new LatLng(info.getEnter().getLatitude(), info.getEnter().getLongitude());
        } else {
            this.location = new LatLng(info.getLatLonPoint().getLatitude(), info.getLatLonPoint().getLongitude());
        }
    }

    public PoiInfoBean() {
    }

    public PoiInfoBean(String uid, LatLng location, String address, String name) {
        this.uid = uid;
        this.location = location;
        this.address = address;
        this.name = name;
    }


    //------------parcelable

    protected PoiInfoBean(Parcel in) {
        // Reads in the order writeToParcel writes: the selection flag, addrId, six strings, the
        // location, then two flags. A new field must be added to both methods in step, or every
        // later value is read wrong.
        isSelect = in.readByte() != 0;
        addrId = in.readInt();
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        city = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
        hasCaterDetails = in.readByte() != 0;
        isPano = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the reader turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(addrId);
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(phoneNum);
        dest.writeString(postCode);
        dest.writeParcelable(location, flags);
        dest.writeByte((byte) (hasCaterDetails ? 1 : 0));
        dest.writeByte((byte) (isPano ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoiInfoBean> CREATOR = new Parcelable.Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel in) {
            return new PoiInfoBean(in);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };
}
