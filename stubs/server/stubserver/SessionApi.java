package stubserver;

import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The session endpoints: SMS code (printed on the console instead of sent), the picture-code
 * pair, login, silent re-login and log-out.
 */
final class SessionApi {

    private SessionApi() {
    }

    static void register(StubServer s) {
        s.api("/login/getVal", Auth.NONE, SessionApi::getVal);
        s.route("/car-rest/graphValidateCode/createValidateCodeImage", Auth.NONE, SessionApi::pictureCode);
        s.api("/passenger/validateCodeImage", Auth.NONE, SessionApi::checkPictureCode);
        s.api("/passenger/loginV30", Auth.NONE, (r, st) -> login(s, r, st));
        s.api("/passenger/relogin", Auth.REQUIRED, (r, st) -> relogin(s, r, st));
        s.api("/passenger/logOut", Auth.REQUIRED, SessionApi::logOut);
    }

    /** phoneNumber, cityId: makes a 6-digit code; 104 bad phone, 202 picture code needed first. */
    static Object getVal(Req r, State st) {
        String phone = r.str("phoneNumber").trim();
        if (!State.validPhone(phone)) {
            return Json.code("104");
        }
        int sent = st.smsSent.getOrDefault(phone, 0);
        if (sent >= State.SMS_BEFORE_PICTURE) {
            return Json.code("202");
        }
        State.SmsCode c = new State.SmsCode();
        c.code = st.digits(6);
        c.sentAt = System.currentTimeMillis();
        st.smsCodes.put(phone, c);
        st.smsSent.put(phone, sent + 1);
        StubServer.log("SMS to " + phone + ": 验证码 " + c.code);
        return Json.ok();
    }

    /** uid = "c" + phone + phone.substring(6): a 4-digit picture code for the phone, as PNG. */
    static Object pictureCode(Req r, State st) {
        String uid = r.str("uid");
        int n = (uid.length() - 1 + 6) / 2;
        if (!uid.startsWith("c") || n < 6 || 1 + n > uid.length()) {
            return null;
        }
        String phone = uid.substring(1, 1 + n);
        String code = st.digits(4);
        st.pictureCodes.put(phone, code);
        StubServer.log("picture code for " + phone + ": " + code);
        return new StubServer.Raw("image/png", Png.digits(code));
    }

    /** phone, code: a right picture code lets the phone have SMS codes again; 105 when wrong. */
    static Object checkPictureCode(Req r, State st) {
        String phone = r.str("phone").trim();
        String code = st.pictureCodes.get(phone);
        if (code == null || !code.equalsIgnoreCase(r.str("code").trim())) {
            return Json.code("105");
        }
        st.pictureCodes.remove(phone);
        st.smsSent.remove(phone);
        return Json.ok();
    }

    /**
     * username, code, cityId, cityName (enc2), loginPointLo/La: checks the SMS code (105 wrong,
     * 108 expired, 185 too many wrong tries), finds or makes the passenger and issues a token.
     */
    static Object login(StubServer s, Req r, State st) {
        String phone = r.str("username").trim();
        if (!State.validPhone(phone)) {
            return Json.code("104");
        }
        State.SmsCode c = st.smsCodes.get(phone);
        if (c == null) {
            return Json.code("105");
        }
        if (System.currentTimeMillis() - c.sentAt > State.SMS_VALID_MS) {
            st.smsCodes.remove(phone);
            return Json.code("108");
        }
        if (!c.code.equals(r.str("code").trim())) {
            if (++c.wrongTries >= State.SMS_MAX_WRONG) {
                st.smsCodes.remove(phone);
                return Json.code("185");
            }
            return Json.code("105");
        }
        st.smsCodes.remove(phone);
        st.smsSent.remove(phone);
        State.User u = st.usersByPhone.get(phone);
        if (u == null) {
            u = new State.User();
            u.phone = phone;
            u.customerId = String.valueOf(st.nextId());
            u.registered = true;
            st.usersByPhone.put(phone, u);
        } else {
            u.registered = false;
        }
        State.City city = st.city(r.str("cityId"));
        if (city == null) {
            city = st.cityByName(r.text("cityName"));
        }
        if (city == null) {
            city = st.cityNear(r.dbl("loginPointLa", 0), r.dbl("loginPointLo", 0));
        }
        if (city != null) {
            u.cityId = city.cityId;
            u.cityName = city.cityName;
        }
        st.issueToken(u);
        return user(s, st, u);
    }

    /** token, username: the user again when the token is the phone's own; else -100. */
    static Object relogin(StubServer s, Req r, State st) {
        if (!r.user.phone.equals(r.str("username").trim())) {
            return Json.code("-100");
        }
        return user(s, st, r.user);
    }

    /** token, inviterPhone (the user's phone): the token stops working. */
    static Object logOut(Req r, State st) {
        st.dropToken(r.user);
        return Json.ok();
    }

    /** The login reply: the UserBean fields. */
    static Map<String, Object> user(StubServer s, State st, State.User u) {
        return Json.ok("token", u.token, "customerId", u.customerId, "userName", u.phone, "name", u.name,
                "cityId", u.cityId, "cityName", u.cityName, "sex", u.sex, "status", "1",
                "doorman", u.doorman, "isBizAuth", "0", "pushStatus", u.pushStatus,
                "orderCount", st.ordersOf(u.phone).size(), "register", u.registered ? "1" : "0",
                "carCount", "0", "carMileage", "", "userUrl", "", "userLv", "", "idNumber", "",
                "clientType", "0", "className", "", "classBigImage", "", "classSmallImage", "",
                "userLvValidity", "", "userLvValue", "", "specialTime", "",
                "socketHosts", Json.arr(s.socketHost()));
    }
}
