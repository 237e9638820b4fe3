package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The ride now / book a ride tab and its screens: boarding spots, pay tips, placing an order
 * (self, for others, company) with the reply codes the tab branches on, the designated-driver
 * check, the doorman pay method, dispatch polling, cancelling, the booked-order detail, history
 * riders, history and searched drivers (blocking, forgetting), and the saved and history
 * addresses of the location picker.
 */
final class OrderApi {

    private OrderApi() {
    }

    /** A company-paid order above this amount asks the rider to confirm (code 135). */
    static final double COMPANY_ORDER_LIMIT = 300;
    /** Booked orders of one user closer than this clash (code 212). */
    static final long BOOKING_CLASH_S = 30 * 60;
    /** Drivers a user may block (code 21 beyond). */
    static final int MAX_BLOCKED = 10;
    /** Saved places a user may star (code 179 beyond). */
    static final int MAX_SAVED = 20;
    /** Search radius of free drivers for an order, in km. */
    static final double DISPATCH_KM = 5;

    /** Boarding spots: city id, name, latitude, longitude. */
    private static final Object[][] SPOTS = {
            {"1", "天安门东地铁站B口", 39.9075, 116.4010},
            {"1", "国家博物馆北门", 39.9062, 116.4018},
            {"1", "南池子大街南口", 39.9086, 116.4036},
            {"1", "天安门西地铁站C口", 39.9074, 116.3912},
            {"2", "人民广场地铁站1号口", 31.2330, 121.4730},
            {"2", "人民公园南门", 31.2315, 121.4700},
            {"2", "南京东路步行街西口", 31.2355, 121.4750},
    };

    static void register(StubServer s) {
        s.api("/passenger/gaode/recommendBoardingPoint", Auth.NONE, OrderApi::spots);
        s.api("/passenger/placeAnOrderPayTips", Auth.REQUIRED,
                (r, st) -> Json.ok("msg", "乘车人支付时，车费由乘车人在行程结束后支付"));
        s.api("/postOrder", Auth.REQUIRED, (r, st) -> placeOrder(r, st, false, false));
        s.api("/postCallForOthers", Auth.REQUIRED, (r, st) -> placeOrder(r, st, true, false));
        s.api("/bussForOtherCall", Auth.REQUIRED, (r, st) -> placeOrder(r, st, false, true));
        s.api("/desinateDriverLimit", Auth.REQUIRED, OrderApi::driverLimit);
        s.api("/postDoorManPayMethod", Auth.REQUIRED, OrderApi::doormanPayMethod);
        s.api("/order/pollServicePost", Auth.REQUIRED, OrderApi::poll);
        s.api("/passenger/order/asynCancelOrder", Auth.REQUIRED, OrderApi::cancel);
        s.api("/passenger/myTrip/getTripBooking_V3_0", Auth.REQUIRED, OrderApi::tripBooking);
        s.api("/passenger/historyRider/list", Auth.REQUIRED, OrderApi::riders);
        s.api("/passenger/historyRider/add", Auth.REQUIRED, OrderApi::addRider);
        s.api("/passenger/historyRider/del", Auth.REQUIRED, OrderApi::deleteRider);
        s.api("/passenger/chartered/selectHistoryDriver", Auth.REQUIRED, (r, st) -> historyDrivers(s, r, st));
        s.api("/passenger/chartered/selectDriver", Auth.REQUIRED, (r, st) -> searchDrivers(s, r, st, true));
        s.api("/passenger/chartered/selectVagueDriver", Auth.REQUIRED, (r, st) -> searchDrivers(s, r, st, false));
        s.api("/passenger/banDriver", Auth.REQUIRED, OrderApi::banDriver);
        s.api("/passenger/queryFrequentlyUsedAddrs", Auth.REQUIRED, OrderApi::savedAddresses);
        s.api("/passenger/addFrequentlyUsedAddrs", Auth.REQUIRED, OrderApi::addSavedAddress);
        s.api("/passenger/deleteFrequentlyUsedAddrs", Auth.REQUIRED, OrderApi::deleteSavedAddress);
        s.api("/passenger/queryHistoryAddr", Auth.REQUIRED, OrderApi::historyAddresses);
        s.api("/passenger/addHistoryAddr", Auth.REQUIRED, OrderApi::addHistoryAddress);
    }

    /** lat, lng: the spots within 500 m, nearest first; location is "lng,lat", distance metres. */
    static Object spots(Req r, State st) {
        double lat = r.dbl("lat", 0);
        double lng = r.dbl("lng", 0);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object[] spot : SPOTS) {
            int m = (int) Math.round(State.distanceKm(lat, lng, (Double) spot[2], (Double) spot[3]) * 1000);
            if (m <= 500) {
                l.add(Json.obj("name", spot[1], "distance", m, "location", spot[3] + "," + spot[2]));
            }
        }
        l.sort(Comparator.comparingInt(o -> (Integer) o.get("distance")));
        return Json.ok("spotList", l);
    }

    /**
     * The order of the normal-car tab. The estimate quoted must be a live one of the same car group
     * and city (else 157). Then: an unpaid order (219), a clashing booking (212), a repeated
     * estimate (162), the pay checks (company: 135 over the single-order limit, 146 over the
     * quota; booker pays for others: 147; own pay: 136 in debt, 140 short of the fare) and the
     * doorman's pay choice (166). 0, 135, 140, 146 and 166 create the order (status 10).
     */
    static Object placeOrder(Req r, State st, boolean forOthers, boolean company) {
        State.User u = r.user;
        State.Estimate e = st.estimates.get(r.str("estimatedId"));
        if (e == null || !e.groupId.equals(r.str("groupIds")) || !e.cityId.equals(r.str("cityId"))) {
            return Json.code("157");
        }
        long bookingDate = (long) r.dbl("bookingDate", System.currentTimeMillis() / 1000);
        // Only the own-order path sends serviceTypeId; a time well ahead is a booking.
        String serviceType = r.has("serviceTypeId") ? r.str("serviceTypeId")
                : bookingDate - System.currentTimeMillis() / 1000 > 10 * 60 ? "2" : "1";
        for (State.Order o : st.ordersOf(u.phone)) {
            if (o.status == 44) {
                return Json.ok("returnCode", "219", "orderNo", o.orderNo, "orderId", o.orderId,
                        "msg", "您有一笔订单尚未支付，请先支付");
            }
        }
        for (State.Order o : st.ordersOf(u.phone)) {
            if (o.status < 20 && o.serviceTypeId == 2 && "2".equals(serviceType)
                    && Math.abs(o.bookingDate - bookingDate) < BOOKING_CLASH_S) {
                return Json.ok("returnCode", "212", "orderNo", o.orderNo, "orderId", o.orderId,
                        "msg", "该时间您已有预约订单");
            }
            if (o.isOpen() && o.estimatedId.equals(e.estimatedId)) {
                return Json.code("162");
            }
        }
        double amount = r.dbl("estimatedAmount", e.amount);
        String payFlag = company ? "-1" : r.str("payFlag");
        String code = "0";
        if (company) {
            if (amount > u.companyQuota) {
                code = "146";
            } else if (amount > COMPANY_ORDER_LIMIT) {
                code = "135";
            }
        } else if (forOthers && "0".equals(payFlag)) {
            if (u.balance < amount) {
                return Json.code("147");
            }
        } else if (!forOthers && !"1".equals(payFlag)) {
            if (u.balance < 0) {
                return Json.code("136");
            }
            if (u.balance < amount) {
                code = "140";
            }
        }
        if (u.doorman == 1 && "0".equals(code) && !(forOthers && !u.phone.equals(r.str("riderPhone")))) {
            code = "166";
        }

        State.Order o = new State.Order();
        o.orderId = String.valueOf(st.nextId());
        o.orderNo = "N" + new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date()) + o.orderId;
        o.phone = u.phone;
        o.cityId = e.cityId;
        o.serviceTypeId = Integer.parseInt(serviceType);
        o.payFlag = payFlag;
        o.groupId = e.groupId;
        o.estimatedId = e.estimatedId;
        o.amount = amount;
        o.bookingDate = bookingDate;
        o.riderName = r.text("riderName");
        o.riderPhone = r.str("riderPhone");
        o.startAddr = r.text("bookingStartAddr");
        o.endAddr = r.text("bookingEndAddr");
        o.startLa = r.dbl("bookingStartPointLa", 0);
        o.startLo = r.dbl("bookingStartPointLo", 0);
        o.endLa = r.dbl("bookingEndPointLa", 0);
        o.endLo = r.dbl("bookingEndPointLo", 0);
        o.isOtherDrivers = r.str("isOtherDrivers");
        for (String id : r.str("bookingDrivers").split(",")) {
            if (id.trim().matches("\\d+")) {
                o.bookingDrivers.add(Integer.parseInt(id.trim()));
            }
        }
        st.orders.add(o);
        if (!o.riderPhone.isEmpty() && !o.riderPhone.equals(u.phone)) {
            rememberRider(st, u, o.riderName, o.riderPhone);
        }
        StubServer.log("order " + o.orderNo + " " + serviceType + " " + o.startAddr + " -> " + o.endAddr + " " + amount);
        return Json.ok("returnCode", code, "orderNo", o.orderNo, "orderId", o.orderId, "serviceType", serviceType,
                "msg", "", "authorizeQuota", String.format(Locale.ROOT, "%.2f", u.companyQuota),
                "doormanAmount", String.format(Locale.ROOT, "%.2f", u.balance), "cancelCount", "0",
                "restrictedHours", "0");
    }

    /**
     * cityId, bookingDriverId, payFlag, groupId: 200 when the driver is unknown, blocked or serves
     * another city; 201 when the user's own pay is in debt; 0 with a question when the driver drives
     * another car group; else 0.
     */
    static Object driverLimit(Req r, State st) {
        State.Driver d = driver(st, r.str("bookingDriverId"));
        if (d == null) {
            return Json.ok("returnCode", "200", "msg", "该司机不存在");
        }
        if (blocked(st, r.user).contains(d.driverId)) {
            return Json.ok("returnCode", "200", "msg", "该司机已被您拉黑");
        }
        if (!d.cityId.equals(r.str("cityId"))) {
            return Json.ok("returnCode", "200", "msg", "该司机不在当前城市服务");
        }
        if (!"-1".equals(r.str("payFlag")) && r.user.balance < 0) {
            return Json.ok("returnCode", "201", "msg", "账户余额不足，请充值或绑定信用卡后指定司机");
        }
        if (!d.groupId.equals(r.str("groupId"))) {
            State.CarGroup g = st.carGroups.get(d.groupId);
            return Json.ok("msg", "该司机驾驶" + (g == null ? "其他车型" : g.groupName) + "，是否继续？");
        }
        return Json.ok("msg", "");
    }

    /** orderId, orderNo, doormanPayMethod (1 balance, 2 cash). */
    static Object doormanPayMethod(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("148");
        }
        o.doormanPayMethod = r.str("doormanPayMethod");
        return Json.ok();
    }

    /**
     * orderNo: the dispatch state. A waiting order gets the nearest free driver of its group (or,
     * with isOtherDrivers 2, of the drivers the rider named) once it waited dispatchAfterMs; with
     * none to be had (the named drivers at once, others after noDriverMs) it is cancelled and the
     * reply is 161.
     */
    static Object poll(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("148");
        }
        if (o.status == 10) {
            dispatch(st, r.user, o);
        }
        if (o.status == 60 && "150".equals(o.cancelType)) {
            return Json.obj("returnCode", "161", "orderNo", o.orderNo, "status", "60");
        }
        Map<String, Object> m = Json.ok("orderNo", o.orderNo, "orderId", o.orderId, "status", String.valueOf(o.status));
        State.Driver d = driver(st, String.valueOf(o.driverId));
        if (d != null) {
            m.putAll(Json.obj("driverId", String.valueOf(d.driverId), "driverName", d.driverName,
                    "driverPhone", d.driverPhone, "licensePlates", d.licensePlates, "modelDetail", d.modelDetail,
                    "color", d.color, "driverScore", d.score));
        }
        return m;
    }

    static void dispatch(State st, State.User u, State.Order o) {
        boolean named = "2".equals(o.isOtherDrivers) && !o.bookingDrivers.isEmpty();
        Set<Integer> blocked = blocked(st, u);
        State.Driver best = null;
        double bestKm = DISPATCH_KM;
        for (State.Driver d : st.drivers) {
            boolean fits = named ? o.bookingDrivers.contains(d.driverId) : d.groupId.equals(o.groupId) && d.cityId.equals(o.cityId);
            double km = State.distanceKm(o.startLa, o.startLo, d.lat, d.lon);
            if (fits && !d.busy && !blocked.contains(d.driverId) && (named || km <= bestKm)) {
                if (best == null || km < bestKm) {
                    best = d;
                    bestKm = km;
                }
            }
        }
        long waited = System.currentTimeMillis() - o.createdAt;
        if (best == null) {
            if (named || waited >= st.noDriverMs) {
                o.status = 60;
                o.cancelType = "150";
            }
        } else if (waited >= st.dispatchAfterMs) {
            best.busy = true;
            o.driverId = best.driverId;
            // A ride now has its driver set off; a booking is taken on.
            o.status = o.serviceTypeId == 1 ? 20 : 13;
        }
    }

    /** orderId, orderNo, cancelType: cancels an order not yet in service (113 after that). */
    static Object cancel(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("148");
        }
        if (o.status == 60) {
            return Json.ok();
        }
        if (o.status >= 30) {
            return Json.code("113");
        }
        o.status = 60;
        o.cancelType = r.str("cancelType");
        State.Driver d = driver(st, String.valueOf(o.driverId));
        if (d != null) {
            d.busy = false;
        }
        return Json.ok();
    }

    /** orderId: the user's order as TripBooking. */
    static Object tripBooking(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("148");
        }
        State.CarGroup g = st.carGroups.get(o.groupId);
        State.Driver d = driver(st, String.valueOf(o.driverId));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return Json.ok("tripBooking", Json.obj("orderId", o.orderId, "orderNo", o.orderNo, "userName", r.user.name,
                "userPhone", r.user.phone, "createDate", f.format(new Date(o.createdAt)),
                "mileagePrice", "", "timePrice", "",
                "bookingStartPoint", o.startLo + "," + o.startLa, "bookingEndPoint", o.endLo + "," + o.endLa,
                "bookingStartPointBD", o.startLo + "," + o.startLa, "bookingEndPointBD", o.endLo + "," + o.endLa,
                "bookingStartAddr", o.startAddr, "bookingEndAddr", o.endAddr, "status", String.valueOf(o.status),
                "bookingDate", String.valueOf(o.bookingDate), "bookingUserId", r.user.customerId,
                "riderName", o.riderName, "riderPhone", o.riderPhone,
                "driverId", d == null ? "" : String.valueOf(d.driverId), "groupName", g == null ? "" : g.groupName,
                "carModelDetail", d == null ? "" : d.modelDetail, "payFlag", o.payFlag));
    }

    static Object riders(Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (State.Rider p : st.riders) {
            if (p.owner.equals(r.user.phone)) {
                l.add(Json.obj("id", p.id, "psnName", p.psnName, "psnPhone", p.psnPhone));
            }
        }
        return Json.ok("data", l);
    }

    /** psnName, psnPhone: a new rider, or the new name of a known phone; 114 for a bad phone. */
    static Object addRider(Req r, State st) {
        String name = r.str("psnName").trim();
        String phone = r.str("psnPhone").trim();
        if (!State.validPhone(phone)) {
            return Json.code("114");
        }
        if (name.isEmpty()) {
            return Json.code("999");
        }
        return Json.ok("id", rememberRider(st, r.user, name, phone).id);
    }

    static Object deleteRider(Req r, State st) {
        int id = r.integer("id", -1);
        for (State.Rider p : st.riders) {
            if (p.id == id && p.owner.equals(r.user.phone)) {
                st.riders.remove(p);
                return Json.ok();
            }
        }
        return Json.code("999");
    }

    private static State.Rider rememberRider(State st, State.User u, String name, String phone) {
        for (State.Rider p : st.riders) {
            if (p.owner.equals(u.phone) && p.psnPhone.equals(phone)) {
                p.psnName = name;
                return p;
            }
        }
        State.Rider p = new State.Rider();
        p.id = st.nextId();
        p.owner = u.phone;
        p.psnName = name;
        p.psnPhone = phone;
        st.riders.add(p);
        return p;
    }

    /** page, limit, carGroup (ids), cityId: the drivers of the user's past orders. */
    static Object historyDrivers(StubServer s, Req r, State st) {
        Set<Integer> seen = new HashSet<>();
        Set<Integer> skip = new HashSet<>(blocked(st, r.user));
        skip.addAll(forgotten(st, r.user));
        List<State.Driver> l = new ArrayList<>();
        List<State.Order> orders = st.ordersOf(r.user.phone);
        Collections.reverse(orders);
        for (State.Order o : orders) {
            State.Driver d = driver(st, String.valueOf(o.driverId));
            if (d != null && seen.add(d.driverId) && !skip.contains(d.driverId) && fits(d, r)) {
                l.add(d);
            }
        }
        return drivers(s, st, l, r.integer("page", 1), r.integer("limit", 20));
    }

    /**
     * paramDriver: drivers of the city and car groups whose name, plate or phone is the text
     * (selectDriver) or contains it (selectVagueDriver, paged); blocked drivers left out.
     */
    static Object searchDrivers(StubServer s, Req r, State st, boolean exact) {
        String q = r.text("paramDriver").trim();
        Set<Integer> blocked = blocked(st, r.user);
        List<State.Driver> l = new ArrayList<>();
        for (State.Driver d : st.drivers) {
            boolean match = exact ? q.equals(d.driverName) || q.equals(d.licensePlates) || q.equals(d.driverPhone)
                    : !q.isEmpty() && (d.driverName.contains(q) || d.licensePlates.contains(q) || d.driverPhone.contains(q));
            if (match && !blocked.contains(d.driverId) && fits(d, r)) {
                l.add(d);
            }
        }
        return drivers(s, st, l, exact ? 1 : r.integer("page", 1), exact ? l.size() + 1 : r.integer("limit", 20));
    }

    /** driverId, operationType: "1" blocks the driver (21 beyond the limit), "0" drops it from history. */
    static Object banDriver(Req r, State st) {
        State.Driver d = driver(st, r.str("driverId"));
        if (d == null) {
            return Json.code("999");
        }
        if ("1".equals(r.str("operationType"))) {
            Set<Integer> b = blocked(st, r.user);
            if (!b.contains(d.driverId) && b.size() >= MAX_BLOCKED) {
                return Json.ok("returnCode", "21", "msg", "最多可拉黑" + MAX_BLOCKED + "位司机");
            }
            b.add(d.driverId);
        } else {
            forgotten(st, r.user).add(d.driverId);
        }
        return Json.ok("msg", "");
    }

    private static boolean fits(State.Driver d, Req r) {
        String groups = "," + r.str("carGroup").replace(" ", "") + ",";
        return (r.str("cityId").isEmpty() || d.cityId.equals(r.str("cityId")))
                && (",,".equals(groups) || groups.contains("," + d.groupId + ","));
    }

    private static Object drivers(StubServer s, State st, List<State.Driver> all, int page, int limit) {
        List<Object> l = new ArrayList<>();
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(limit, 1));
        for (int i = from; i < all.size() && i < from + Math.max(limit, 1); i++) {
            State.Driver d = all.get(i);
            State.CarGroup g = st.carGroups.get(d.groupId);
            l.add(Json.obj("driverId", String.valueOf(d.driverId), "driverName", d.driverName,
                    "driverLicense", d.licensePlates, "modelDetail", d.modelDetail,
                    "photoSrct", s.httpBase() + "img/driver_" + d.driverId + ".png?w=96&h=96",
                    "driverGroupId", d.groupId, "driverGroupName", g == null ? "" : g.groupName));
        }
        return Json.ok("msg", "", "count", all.size(), "driverList", l);
    }

    /** type: "0" every saved place, else one type ("3" starred, "4" home, "5" company). */
    static Object savedAddresses(Req r, State st) {
        String type = r.str("type");
        List<Object> l = new ArrayList<>();
        for (State.Address a : st.savedAddresses) {
            if (a.owner.equals(r.user.phone) && ("0".equals(type) || type.isEmpty() || type.equals(a.type))) {
                l.add(address(a));
            }
        }
        return Json.ok("list", l);
    }

    /** type, addrName, address, cityName, addressPointLo/La, poiId: stars a place (179 beyond the limit). */
    static Object addSavedAddress(Req r, State st) {
        String type = r.str("type");
        int count = 0;
        for (State.Address a : st.savedAddresses) {
            if (a.owner.equals(r.user.phone)) {
                // Home and company are one place each: a new one replaces the old.
                if (a.type.equals(type) && ("4".equals(type) || "5".equals(type) || a.poiId.equals(r.str("poiId")))) {
                    fill(a, r);
                    return Json.ok("addrId", a.addrId);
                }
                count++;
            }
        }
        if (count >= MAX_SAVED) {
            return Json.code("179");
        }
        State.Address a = new State.Address();
        a.addrId = st.nextId();
        a.owner = r.user.phone;
        a.type = type;
        fill(a, r);
        st.savedAddresses.add(a);
        return Json.ok("addrId", a.addrId);
    }

    static Object deleteSavedAddress(Req r, State st) {
        int id = r.integer("addrId", -1);
        for (State.Address a : st.savedAddresses) {
            if (a.addrId == id && a.owner.equals(r.user.phone)) {
                st.savedAddresses.remove(a);
                return Json.ok();
            }
        }
        return Json.code("180");
    }

    /** type (1 pickup, 2 destination), cityName (pickups only): the places picked, latest first. */
    static Object historyAddresses(Req r, State st) {
        String city = r.text("cityName");
        String cityName = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        List<Object> l = new ArrayList<>();
        for (int i = st.historyAddresses.size() - 1; i >= 0; i--) {
            State.Address a = st.historyAddresses.get(i);
            if (a.owner.equals(r.user.phone) && a.type.equals(r.str("type"))
                    && (!r.has("cityName") || cityName.isEmpty() || a.cityName.startsWith(cityName))) {
                l.add(address(a));
            }
        }
        return Json.ok("list", l);
    }

    /** type, addrName, address, cityName, addressPointLo/La, poiId: remembers a picked place. */
    static Object addHistoryAddress(Req r, State st) {
        for (State.Address a : st.historyAddresses) {
            if (a.owner.equals(r.user.phone) && a.type.equals(r.str("type")) && a.addrName.equals(r.text("addrName"))) {
                st.historyAddresses.remove(a);
                break;
            }
        }
        State.Address a = new State.Address();
        a.addrId = st.nextId();
        a.owner = r.user.phone;
        a.type = r.str("type");
        fill(a, r);
        st.historyAddresses.add(a);
        return Json.ok();
    }

    private static void fill(State.Address a, Req r) {
        a.poiId = r.str("poiId");
        a.addrName = r.text("addrName");
        a.address = r.text("address");
        a.cityName = r.text("cityName");
        a.la = r.dbl("addressPointLa", 0);
        a.lo = r.dbl("addressPointLo", 0);
    }

    private static Map<String, Object> address(State.Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.putAll(Json.obj("addrId", String.valueOf(a.addrId), "type", a.type, "poiId", a.poiId,
                "addrName", a.addrName, "address", a.address, "cityName", a.cityName, "cityId", "",
                "customerId", "", "addDistrict", "",
                "addressPointLa", String.valueOf(a.la), "addressPointLo", String.valueOf(a.lo),
                "baiduPointLa", String.valueOf(a.la), "baiduPointLo", String.valueOf(a.lo)));
        return m;
    }

    /** The user's order named by orderId or orderNo. */
    private static State.Order order(State st, Req r) {
        for (State.Order o : st.ordersOf(r.user.phone)) {
            if ((r.has("orderId") && o.orderId.equals(r.str("orderId"))) || (r.has("orderNo") && o.orderNo.equals(r.str("orderNo")))) {
                return o;
            }
        }
        return null;
    }

    private static State.Driver driver(State st, String id) {
        for (State.Driver d : st.drivers) {
            if (String.valueOf(d.driverId).equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static Set<Integer> blocked(State st, State.User u) {
        return st.blockedDrivers.computeIfAbsent(u.phone, k -> new HashSet<>());
    }

    private static Set<Integer> forgotten(State st, State.User u) {
        return st.forgottenDrivers.computeIfAbsent(u.phone, k -> new HashSet<>());
    }
}
