/*
 * Parses a contacts reply: parseJson reads returnCode and hands each element of the data array to
 * HistoryContactsInfo.parseJson through JsonUtils.parseArray. Each contact holds an int id plus a
 * name string and a phone string.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryContacts {
    /**
     * These empty starting values only last until parseJson assigns its own.
     */
    public String returnCode = "";
    public List<HistoryContactsInfo> data = new ArrayList<HistoryContactsInfo>();

    public static HistoryContacts parseJson(String json) throws JSONException {

        return JsonUtils.parse(json, HistoryContacts.class, new JsonUtils.Parser<HistoryContacts>() {
            @Override
            public void parse(HistoryContacts historyContacts, JSONObject jsonObject) throws JSONException {

                // An absent returnCode becomes "1" here, not the "" the field starts with.
                historyContacts.returnCode = jsonObject.optString("returnCode", "1");
                historyContacts.data = JsonUtils.parseArray(jsonObject.optString("data"), new JsonUtils.ArrayParser<HistoryContactsInfo>() {
                    @Override
                    public HistoryContactsInfo parse(String json) throws JSONException {
                        return HistoryContactsInfo.parseJson(json);
                    }
                });
            }
        });
    }


    public static class HistoryContactsInfo{
        public int id;
        public String psnName;
        public String psnPhone;


        public static HistoryContactsInfo parseJson(String json) throws JSONException {

            return JsonUtils.parse(json, HistoryContactsInfo.class, new JsonUtils.Parser<HistoryContactsInfo>() {
                @Override
                public void parse(HistoryContactsInfo contactsInfo, JSONObject jsonObject) throws JSONException {

                    // Absent keys give id 0 and "" for name and phone, so a contact with id 0 may
                    // mean the key was missing.
                    contactsInfo.id = jsonObject.optInt("id", 0);
                    contactsInfo.psnName = jsonObject.optString("psnName", "");
                    contactsInfo.psnPhone = jsonObject.optString("psnPhone", "");
                }
            });
        }
    }
}
