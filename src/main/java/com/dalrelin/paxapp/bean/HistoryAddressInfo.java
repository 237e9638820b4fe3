package com.dalrelin.paxapp.bean;

/**
 * Every value, including the use count and coordinates, is a string and needs parsing before
 * arithmetic.
 */
public class HistoryAddressInfo {

      public String times;//使用次数
      public String bookingEndAddr;//目的地
      public String bookingEndPointLa;//目的地纬度
      public String bookingEndPointLo;//目的地经度
      public String bookingStartAddr;//起点
      public String bookingStartPointLa;//起点纬度
      public String bookingStartPointLo;//起点经度
      public String carGroupId;//车型
}
