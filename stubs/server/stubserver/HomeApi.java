package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The home page and settings: service tabs, cities, daily-charter switch, H5 links, overseas
 * settings, ads and splash ad, discount rate, personal-centre notice, open-trip count, car
 * groups of a city and fare estimates, the latest app version and its package; also the pictures
 * and pages those replies point at.
 */
final class HomeApi {

    private HomeApi() {
    }

    /** The home tabs: groupId is HomeFragment.Page's id. */
    private static final String[] SERVICES = {"专车", "接送机", "多日接送", "包车", "出租车", "海外用车"};

    static void register(StubServer s) {
        s.api("/passenger/navigation/group", Auth.OPTIONAL, (r, st) -> navigation(s));
        s.api("/getCitys", Auth.NONE, HomeApi::cities);
        s.api("/passenger/getCommonCity", Auth.REQUIRED, HomeApi::commonCities);
        s.api("/dailycharter", Auth.NONE, HomeApi::dailyCharter);
        s.api("/h5link", Auth.NONE, (r, st) -> Json.ok("taxiLink", s.httpBase() + "h5/taxi.html",
                "businessLink", s.httpBase() + "h5/business.html"));
        s.api("/carsys/params/query/5.0.8", Auth.OPTIONAL, (r, st) -> settings(s, st));
        s.api("/queryADs", Auth.NONE, (r, st) -> ads(s, r, st));
        s.api("/passenger/recommendADs", Auth.NONE, (r, st) -> splash(s, r));
        s.api("/passenger/parameter/queryRate", Auth.OPTIONAL, HomeApi::discount);
        s.api("/passenger/querySpecialOffer", Auth.REQUIRED, (r, st) -> centreNotice(s));
        s.api("/passenger/myTrip/getCurrentTripCount", Auth.REQUIRED, HomeApi::currentTripCount);
        s.api("/passenger/chartered/group", Auth.OPTIONAL, (r, st) -> carGroups(s, r, st));
        s.api("/passenger/orderEstimatedAmount", Auth.OPTIONAL, HomeApi::estimate);
        s.api("/passenger/chartered/orderEstimatedAmount", Auth.OPTIONAL, HomeApi::charterEstimate);
        s.api("/mobileVersion", Auth.NONE, (r, st) -> version(s, r, st));
        s.route("/download/passenger.apk", Auth.NONE, (r, st) -> apk(st));
        s.prefix("/h5", Auth.NONE, (r, st) -> page(r));
        s.api("/h5/priceRule.html", Auth.NONE, HomeApi::priceRule);
        s.prefix("/img", Auth.NONE, (r, st) -> new StubServer.Raw("image/png",
                Png.solid(r.integer("w", 64), r.integer("h", 64), 0x3366CC ^ (r.path.hashCode() & 0x3F3F3F))));
    }

    static Object navigation(StubServer s) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < SERVICES.length; i++) {
            l.add(Json.obj("imgUrl", s.httpBase() + "img/nav_" + (i + 1) + ".png?w=48&h=48", "groupId", i + 1,
                    "groupName", SERVICES[i], "groupSort", i + 1));
        }
        return Json.ok("navigationgroup", l);
    }

    /** The served cities (CityBean.CityEntity); the caller's urlPath is "getCitys". */
    static Object cities(Req r, State st) {
        List<Object> l = new ArrayList<>();
        int sort = 0;
        for (State.City c : st.cities) {
            List<Object> airports = new ArrayList<>();
            for (State.Airport a : c.airports) {
                airports.add(Json.obj("airportName", a.airportName, "airportCode", a.airportCode,
                        "airportId", a.airportId, "location", a.lon + "," + a.lat,
                        "latitude", String.valueOf(a.lat), "longitude", String.valueOf(a.lon),
                        "locationBD", a.lon + "," + a.lat,
                        "latitudeBD", String.valueOf(a.lat), "longitudeBD", String.valueOf(a.lon)));
            }
            l.add(Json.obj("cityName", c.cityName, "cityId", c.cityId, "code", c.code, "status", "Y",
                    "sort", String.valueOf(++sort), "letter", c.letter, "testStatus", "N", "citySpell", c.citySpell,
                    "serviceStatus", "Y", "multiStatus", c.multiOpen ? "0" : "1",
                    "centreLa", String.valueOf(c.centreLa), "centreLo", String.valueOf(c.centreLo),
                    "centreLaBD", String.valueOf(c.centreLa), "centreLoBD", String.valueOf(c.centreLo),
                    "airports", airports));
        }
        return Json.ok("list", l);
    }

    /** The user's login city, then the cities of the user's orders. */
    static Object commonCities(Req r, State st) {
        Map<String, Object> seen = new LinkedHashMap<>();
        List<String> ids = new ArrayList<>();
        ids.add(r.user.cityId);
        for (State.Order o : st.ordersOf(r.user.phone)) {
            ids.add(o.cityId);
        }
        for (String id : ids) {
            State.City c = st.city(id);
            if (c != null && !seen.containsKey(id)) {
                seen.put(id, Json.obj("cityName", c.cityName, "cityId", Integer.parseInt(c.cityId)));
            }
        }
        return Json.ok("commonCity", new ArrayList<>(seen.values()));
    }

    /** cityId (form field, else the header): mark 0 open / 1 closed with msg; sjsdTime lead minutes. */
    static Object dailyCharter(Req r, State st) {
        String id = r.has("cityId") ? r.str("cityId") : r.headers.getOrDefault("cityId", "");
        State.City c = st.city(id);
        if (c == null) {
            return Json.ok("mark", 0, "msg", "", "sjsdTime", 30);
        }
        return Json.ok("mark", c.dailyOpen ? 0 : 1, "msg", c.dailyOpen ? "" : c.cityName + "暂未开通包车服务",
                "sjsdTime", c.sjsdTime);
    }

    static Object settings(StubServer s, State st) {
        return Json.ok("sysParams", Json.obj("paramCategory", "abroad", "switch", st.overseasOpen ? "1" : "0",
                "abroadOrderPageUrl", s.httpBase() + "h5/abroad_order.html",
                "abroadOrderListPageUrl", s.httpBase() + "h5/abroad_orders.html",
                "abroadKeyMsg", st.overseasOpen ? "" : "海外用车服务暂未开通"));
    }

    /** The city's ad pictures (sized as asked) and text carousel. */
    static Object ads(StubServer s, Req r, State st) {
        State.City c = st.city(r.str("cityId"));
        String name = c == null ? "" : c.cityName;
        return Json.ok("imgList", Json.arr(Json.obj("imgSrc", s.httpBase() + "img/ad_" + r.str("cityId") + ".png?w="
                        + r.integer("width", 1066) + "&h=" + r.integer("height", 1490),
                        "href", s.httpBase() + "h5/ad.html", "title", name + "安全出行")),
                "pollAds", Json.arr(Json.obj("ad", "出行请系好安全带")));
    }

    /** The splash picture of the asked size: imgSrc, href, title (as the ad pictures). */
    static Object splash(StubServer s, Req r) {
        return Json.ok("imgSrc", s.httpBase() + "img/splash.png?w=" + r.integer("width", 1080) + "&h="
                + r.integer("height", 1920), "href", "", "title", "");
    }

    /** cityId: discount percent, prompt, promptOpen (1 shown, 2 hidden). */
    static Object discount(Req r, State st) {
        State.City c = st.city(r.str("cityId"));
        if (c == null) {
            return Json.ok("rate", "100", "prompt", "", "promptOpen", "2");
        }
        return Json.ok("rate", c.discountRate, "prompt", c.discountPrompt, "promptOpen", c.discountPromptOpen ? "1" : "2");
    }

    static Object centreNotice(StubServer s) {
        String h5 = s.httpBase() + "h5/";
        return Json.ok("balanceName", "余额", "couponName", "优惠券", "creditName", "信用卡",
                "invitationName", "邀请好友", "pictureUrl", s.httpBase() + "img/centre.png?w=342&h=164",
                "specialTime", "", "balanceUrl", h5 + "balance.html", "couponUrl", h5 + "coupon.html",
                "creditUrl", h5 + "credit.html", "invitationUrl", h5 + "invitation.html");
    }

    /** The user's open orders: count, split personal / company, and the latest one with its text. */
    static Object currentTripCount(Req r, State st) {
        int personal = 0;
        int company = 0;
        State.Order last = null;
        for (State.Order o : st.ordersOf(r.user.phone)) {
            if (o.isOpen()) {
                if ("-1".equals(o.payFlag)) {
                    company++;
                } else {
                    personal++;
                }
                if (last == null || o.createdAt >= last.createdAt) {
                    last = o;
                }
            }
        }
        if (last == null) {
            return Json.ok("count", 0, "personalOrderCount", 0, "institutionOrderCount", 0, "serviceTypeId", 0,
                    "orderId", "", "orderNo", "", "status", 0, "markedWords", "");
        }
        String words = last.status == 44 ? "您有一笔订单尚未支付，请尽快支付" : "您有正在进行中的行程";
        return Json.ok("count", personal + company, "personalOrderCount", personal, "institutionOrderCount", company,
                "serviceTypeId", last.serviceTypeId, "orderId", last.orderId, "orderNo", last.orderNo,
                "status", last.status, "markedWords", words);
    }

    /**
     * version (the app's versionCode): the latest version when it is newer (forcedUpdate "1" forced,
     * "0" optional, with its memo and package URL), else 211 (nothing to show).
     */
    static Object version(StubServer s, Req r, State st) {
        State.Version v = st.latestVersion;
        if (r.integer("version", 0) >= v.versionNo) {
            return Json.code("211");
        }
        return Json.ok("versionNo", String.valueOf(v.versionNo), "forcedUpdate", v.forced ? "1" : "0",
                "memo", v.memo, "downloadUrl", s.httpBase() + "download/passenger.apk");
    }

    /** The latest version's package: a small stand-in file of 8 KB naming the version (404 if not packaged). */
    static Object apk(State st) {
        if (!st.latestVersion.packaged) {
            return null;
        }
        byte[] line = ("passenger app, versionCode " + st.latestVersion.versionNo + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[8192];
        for (int i = 0; i < b.length; i++) {
            b[i] = line[i % line.length];
        }
        return new StubServer.Raw("application/vnd.android.package-archive", b);
    }

    /** The city a request means: its cityId, else the city near its start point, else the first one. */
    static State.City cityOf(Req r, State st) {
        State.City c = st.city(r.str("cityId"));
        if (c == null) {
            c = st.cityNear(r.dbl("bookingStartPointLa", 0), r.dbl("bookingStartPointLo", 0));
        }
        return c != null ? c : st.cities.get(0);
    }

    /** cityId, charteredStatus: the car groups the city offers (CarType), the first preselected. */
    static Object carGroups(StubServer s, Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (String id : cityOf(r, st).groupIds) {
            State.CarGroup g = st.carGroups.get(id);
            l.add(Json.obj("groupId", g.groupId, "groupName", g.groupName, "subHead", g.subHead,
                    "imgUrl", s.httpBase() + "img/group_" + id + ".png?w=96&h=48",
                    "selectedImgUrl", s.httpBase() + "img/group_" + id + "_on.png?w=96&h=48",
                    "memo", g.memo, "defaultSelection", l.isEmpty() ? "1" : "0"));
        }
        return Json.ok("charteredgroup", l);
    }

    /**
     * cityId, serviceType, bookingDate, bookingStart/EndPointLa/Lo: per car group of the city,
     * base + per-km rate x great-circle km; minutes at the average speed; an estimatedId each.
     */
    static Object estimate(Req r, State st) {
        double sLa = r.dbl("bookingStartPointLa", 0);
        double sLo = r.dbl("bookingStartPointLo", 0);
        double eLa = r.dbl("bookingEndPointLa", 0);
        double eLo = r.dbl("bookingEndPointLo", 0);
        if ((sLa == 0 && sLo == 0) || (eLa == 0 && eLo == 0)) {
            return Json.code("106");
        }
        State.City c = cityOf(r, st);
        double km = State.distanceKm(sLa, sLo, eLa, eLo);
        int minutes = State.minutesFor(km);
        String kmText = String.format(Locale.ROOT, "%.1f", km);
        List<Object> l = new ArrayList<>();
        for (String id : c.groupIds) {
            State.CarGroup g = st.carGroups.get(id);
            State.Estimate e = keep(r, st, c, g, g.fare(km));
            e.km = km;
            e.minutes = minutes;
            long mileageFee = e.amount - Math.round(g.base);
            l.add(Json.obj("amount", String.valueOf(e.amount), "groupId", g.groupId, "groupName", g.groupName,
                    "estimatedId", e.estimatedId, "designatedDriverFee", "0", "couponAmount", "0", "extraFree", "0",
                    "detail", Json.arr(
                            Json.obj("desc", "起步价", "para", String.valueOf(Math.round(g.base)), "isRed", "0",
                                    "subDetail", Json.arr()),
                            Json.obj("desc", "里程费（" + kmText + "公里）", "para", String.valueOf(mileageFee),
                                    "isRed", "0", "subDetail", Json.arr()))));
        }
        return Json.ok("mileage", kmText, "costTime", String.valueOf(minutes), "estimated", l);
    }

    /** cityId, serviceType (6 day, 7 half day): the package price per car group of the city. */
    static Object charterEstimate(Req r, State st) {
        boolean half = "7".equals(r.str("serviceType"));
        State.City c = cityOf(r, st);
        List<Object> l = new ArrayList<>();
        for (String id : c.groupIds) {
            State.CarGroup g = st.carGroups.get(id);
            State.Estimate e = keep(r, st, c, g, half ? g.halfDayPrice : g.dayPrice);
            l.add(Json.obj("groupId", g.groupId, "groupName", g.groupName, "amount", String.valueOf(e.amount),
                    "estimatedId", e.estimatedId, "designatedDriverFee", "0",
                    "detail", Json.arr(Json.obj("desc", half ? "半天套餐（4小时50公里）" : "全天套餐（8小时100公里）",
                            "para", "￥" + e.amount))));
        }
        return Json.ok("estimated", l);
    }

    private static State.Estimate keep(Req r, State st, State.City c, State.CarGroup g, long amount) {
        State.Estimate e = new State.Estimate();
        e.estimatedId = String.valueOf(st.nextId());
        e.phone = r.user == null ? "" : r.user.phone;
        e.cityId = c.cityId;
        e.groupId = g.groupId;
        e.amount = amount;
        st.estimates.put(e.estimatedId, e);
        return e;
    }

    /**
     * The price rules (CustomWebView, type jgsm) of cityId for serviceId: per car group of the city,
     * the day / half-day package (6 / 7) or the base fare and per-km rate.
     */
    static Object priceRule(Req r, State st) {
        String service = r.str("serviceId");
        StringBuilder sb = new StringBuilder();
        for (String id : cityOf(r, st).groupIds) {
            State.CarGroup g = st.carGroups.get(id);
            sb.append("<br>").append(g.groupName).append("：");
            if ("6".equals(service)) {
                sb.append("全天套餐（8小时100公里）").append(g.dayPrice).append("元");
            } else if ("7".equals(service)) {
                sb.append("半天套餐（4小时50公里）").append(g.halfDayPrice).append("元");
            } else {
                sb.append("起步价").append(Math.round(g.base)).append("元，每公里")
                        .append(String.format(Locale.ROOT, "%.1f", g.perKm)).append("元");
            }
        }
        return StubServer.Raw.html("价格说明", cityOf(r, st).cityName + sb);
    }

    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("taxi", "出租车");
        PAGES.put("business", "企业用车");
        PAGES.put("ad", "安全出行");
        PAGES.put("balance", "余额");
        PAGES.put("coupon", "优惠券");
        PAGES.put("credit", "信用卡");
        PAGES.put("invitation", "邀请好友");
        PAGES.put("abroad_order", "海外用车");
        PAGES.put("abroad_orders", "海外订单");
    }

    /**
     * The taxi page (TaixServFragemnt's WebView): asks the app's bridge appTaxi for the token and
     * the location, and shows them; the app answers through getTokenCallBack / appCallBackLocation.
     */
    static final String TAXI_SCRIPT = "<br><span id=\"token\">正在获取登录信息...</span><br><span id=\"loc\"></span><script>"
            + "function getTokenCallBack(t){document.getElementById('token').textContent=t?'已登录，可以叫车':'请先登录';}"
            + "function appCallBackLocation(l,id,c){document.getElementById('loc').textContent='当前位置：'+c+' '+l;}"
            + "if(window.appTaxi){appTaxi.getToken();appTaxi.taxiJSGetLocation();}</script>";

    /** /h5/NAME.html: a plain page titled after NAME. */
    static Object page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        if ("taxi".equals(name)) {
            return StubServer.Raw.html("出租车", "出租车服务页面（本地替代服务器）" + TAXI_SCRIPT);
        }
        String title = PAGES.get(name);
        return title == null ? null : StubServer.Raw.html(title, title + "服务页面（本地替代服务器）");
    }
}
