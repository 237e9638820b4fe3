package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The daily charter (all day "6", half day "7": lead time, combos, order, dispatch progress,
 * continue or accept the cars found, pay ahead, cancel with a reason and any penalty) and the
 * several-days pickup ("10": limits, deposit rate, order). A charter asks for cars per car group;
 * each poll of its status gives one more idle driver of the city to every group still short,
 * until the group is full or the polls run out.
 */
final class CharterApi {

    /** Lead time of a charter, in hours (DailyTimeLimitInfo.time). */
    static final String LEAD_HOURS = "1";
    /** Most cars in one charter (the app checks the same). */
    static final int MAX_CARS = 10;
    /** Polls a charter keeps looking for drivers. */
    static final int POLLS = 12;
    /** A cancel less than PENALTY_HOURS before the charter costs PENALTY_RATE % of the cars found. */
    static final int PENALTY_HOURS = 2;
    static final int PENALTY_RATE = 20;
    /** Cancel reasons (reasonId = index + 1). */
    static final String[] REASONS = {"行程有变，不需要用车了", "等待时间太长", "找到的车辆不够", "其他原因"};
    /** Several-days: daily time window, days ahead that can be booked, most days per order. */
    static final String TIME_START = "06:00";
    static final String TIME_END = "22:00";
    static final int DAY_SIZE = 30;
    static final int ORDER_SIZE = 7;
    /** Several-days deposit, percent of the total. */
    static final int PRICE_RATE = 30;

    /** A charter's cars: ordered and found per group, the drivers found, polls left. */
    static final class Charter {
        State.Order order;
        final Map<String, Integer> wanted = new LinkedHashMap<>();
        final List<State.Driver> found = new ArrayList<>();
        int pollsLeft = POLLS;
    }

    private final Map<String, Charter> charters = new LinkedHashMap<>();

    private CharterApi() {
    }

    static void register(StubServer s) {
        CharterApi api = new CharterApi();
        s.api("/passenger/chartered/getCharteredOrderTimeLimit", Auth.REQUIRED, (r, st) -> Json.ok("time", LEAD_HOURS,
                "systemTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date())));
        s.api("/passenger/chartered/setMeal", Auth.OPTIONAL, CharterApi::setMeal);
        s.api("/passenger/chartered/placeAnOrder", Auth.REQUIRED, api::placeAnOrder);
        s.api("/passenger/chartered/pollOrderStatus", Auth.REQUIRED, api::pollOrderStatus);
        s.api("/passenger/chartered/cancelOrder", Auth.REQUIRED, api::cancelOrder);
        s.api("/passenger/chartered/continueFindDriver", Auth.REQUIRED, api::continueFindDriver);
        s.api("/passenger/chartered/acceptingOrder", Auth.REQUIRED, api::acceptingOrder);
        s.api("/passenger/chartered/charteredPayAdvance", Auth.REQUIRED, api::charteredPayAdvance);
        s.api("/passenger/chartered/cancelOrderApticipation", Auth.REQUIRED, api::cancelOrderApticipation);
        s.api("/passenger/cancelReason/queryList", Auth.REQUIRED, CharterApi::cancelReasons);
        s.api("/severalOrderLimit", Auth.REQUIRED, (r, st) -> Json.ok("returnMsg", "", "timeStart", TIME_START,
                "timeEnd", TIME_END, "daySize", String.valueOf(DAY_SIZE), "orderSize", String.valueOf(ORDER_SIZE)));
        s.api("/severalOrderRateAndPrompt", Auth.REQUIRED, (r, st) -> Json.ok("returnMessage", "",
                "multiParam", Json.obj("priceRate", String.valueOf(PRICE_RATE),
                        "pricePrompt", "多日接送需预付车费的" + PRICE_RATE + "%作为订金，行程结束后多退少补")));
        s.api("/makeOrderSeveralDays", Auth.REQUIRED, CharterApi::makeOrderSeveralDays);
    }

    /** cityId, groupId (ids csv): the two combos with a price line per asked group. */
    static Object setMeal(Req r, State st) {
        List<Object> allDay = new ArrayList<>();
        List<Object> halfDay = new ArrayList<>();
        allDay.add("8小时或100公里以内");
        halfDay.add("4小时或50公里以内");
        for (String id : r.str("groupId").split(",")) {
            State.CarGroup g = st.carGroups.get(id.trim());
            if (g != null) {
                allDay.add(g.groupName + " ￥" + g.dayPrice + "/辆");
                halfDay.add(g.groupName + " ￥" + g.halfDayPrice + "/辆");
            }
        }
        return Json.ok("allDayTitle", "全天套餐", "halfDayTitle", "半天套餐", "allDay", allDay, "halfDay", halfDay);
    }

    /**
     * serviceTypeId 6/7, cityId, bookingDate (s), groups "gid:count,…", estimatedId
     * "gid:price,…", estimatedAmount: the prices must be the city's package prices of exactly the
     * ordered groups, the total those prices times the counts, the time at least the lead time
     * ahead (a minute of slack), 1 to MAX_CARS cars of groups the city offers.
     */
    Object placeAnOrder(Req r, State st) {
        String type = r.str("serviceTypeId");
        State.City c = st.city(r.str("cityId"));
        if (c == null || !("6".equals(type) || "7".equals(type))) {
            return Json.code("106");
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        Map<String, String> prices = new LinkedHashMap<>();
        long total = 0;
        int cars = 0;
        for (String pair : r.str("groups").split(",")) {
            String[] gc = pair.split(":");
            State.CarGroup g = gc.length == 2 ? st.carGroups.get(gc[0]) : null;
            int count = gc.length == 2 ? parseInt(gc[1]) : 0;
            if (g == null || !c.groupIds.contains(g.groupId) || count <= 0) {
                return Json.code("106");
            }
            int price = "7".equals(type) ? g.halfDayPrice : g.dayPrice;
            wanted.put(g.groupId, count);
            prices.put(g.groupId, String.valueOf(price));
            cars += count;
            total += (long) count * price;
        }
        if (cars > MAX_CARS) {
            return Json.code("138");
        }
        long earliest = System.currentTimeMillis() / 1000 + (long) (Double.parseDouble(LEAD_HOURS) * 3600) - 60;
        if (r.integer("bookingDate", 0) < earliest) {
            return Json.code("110");
        }
        Map<String, String> quoted = new LinkedHashMap<>();
        for (String pair : r.str("estimatedId").split(",")) {
            String[] gp = pair.split(":");
            quoted.put(gp[0], gp.length == 2 ? gp[1] : "");
        }
        if (!quoted.equals(prices) || Math.abs(r.dbl("estimatedAmount", -1) - total) > 0.001) {
            return Json.code("157");
        }
        State.Order o = newOrder(r, st, c, Integer.parseInt(type), "BC");
        o.bookingDate = r.integer("bookingDate", 0);
        o.amount = total;
        o.isOtherDrivers = r.str("otherDrivers");
        for (String id : r.str("bookingDrivers").split(",")) {
            if (parseInt(id) > 0) {
                o.bookingDrivers.add(parseInt(id));
            }
        }
        Charter ch = new Charter();
        ch.order = o;
        ch.wanted.putAll(wanted);
        charters.put(o.orderNo, ch);
        StubServer.log("charter " + o.orderNo + " " + wanted + " total " + total + " rider " + r.text("riderName"));
        return Json.ok("msg", "", "cancelCount", "0", "mainOrderId", Integer.parseInt(o.orderId),
                "mainOrderNo", o.orderNo, "serviceType", o.serviceTypeId, "restrictedHours", "0", "authorizeQuota", "0");
    }

    /** mainOrderNo: one more driver per short group, then the cars ordered and found per group. */
    Object pollOrderStatus(Req r, State st) {
        Charter ch = charters.get(r.str("mainOrderNo"));
        if (ch == null || !ch.order.phone.equals(r.user.phone)) {
            return Json.code("106");
        }
        if (ch.order.status == 10 && ch.pollsLeft > 0) {
            ch.pollsLeft--;
            for (Map.Entry<String, Integer> e : ch.wanted.entrySet()) {
                if (foundOf(ch, e.getKey()) < e.getValue()) {
                    for (State.Driver d : st.drivers) {
                        if (!d.busy && d.cityId.equals(ch.order.cityId) && d.groupId.equals(e.getKey())
                                && (!"2".equals(ch.order.isOtherDrivers) || ch.order.bookingDrivers.contains(d.driverId))) {
                            d.busy = true;
                            ch.found.add(d);
                            ch.order.carDriverIds.add(d.driverId);
                            break;
                        }
                    }
                }
            }
            if (ch.found.size() == cars(ch)) {
                ch.order.status = 20;
            }
        }
        List<Object> groups = new ArrayList<>();
        List<Object> had = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ch.wanted.entrySet()) {
            String name = st.carGroups.get(e.getKey()).groupName;
            groups.add(Json.obj("driverGroupId", Integer.parseInt(e.getKey()), "driverGroupName", name,
                    "groupCount", e.getValue()));
            had.add(Json.obj("driverGroupId", Integer.parseInt(e.getKey()), "driverGroupName", name,
                    "groupCount", foundOf(ch, e.getKey())));
        }
        return Json.ok("otherDrivers", "1", "groups", groups, "hadGroups", had,
                "driversCount", String.valueOf(ch.found.size()), "waitTimes", String.valueOf(POLLS - ch.pollsLeft),
                "remainingTimes", String.valueOf(ch.pollsLeft), "mainOrderId", ch.order.orderId);
    }

    /** mainOrderNo: a charter still looking for cars looks for the missing ones again (its polls start over). */
    Object continueFindDriver(Req r, State st) {
        Charter ch = mine(r, r.str("mainOrderNo"));
        if (ch == null) {
            return Json.code("106");
        }
        if (ch.order.status != 10) {
            return Json.code("148");
        }
        ch.pollsLeft = POLLS;
        return Json.ok("remainingTimes", String.valueOf(ch.pollsLeft));
    }

    /**
     * mainOrderNo, hadGroups "gid:count,…" (the cars found, as the app saw them): the search ends and
     * the charter goes on with those cars (20), its amount their package prices.
     */
    Object acceptingOrder(Req r, State st) {
        Charter ch = mine(r, r.str("mainOrderNo"));
        if (ch == null) {
            return Json.code("106");
        }
        Map<String, Integer> had = new LinkedHashMap<>();
        long total = 0;
        for (String groupId : ch.wanted.keySet()) {
            int n = foundOf(ch, groupId);
            if (n > 0) {
                had.put(groupId, n);
                total += (long) n * price(st, ch, groupId);
            }
        }
        Map<String, Integer> sent = new LinkedHashMap<>();
        for (String pair : r.str("hadGroups").split(",")) {
            String[] gc = pair.split(":");
            if (gc.length == 2) {
                sent.put(gc[0], parseInt(gc[1]));
            }
        }
        if (ch.order.status != 10 || had.isEmpty() || !had.equals(sent)) {
            return Json.code("148");
        }
        ch.wanted.clear();
        ch.wanted.putAll(had);
        ch.order.amount = total;
        ch.order.status = 20;
        return Json.ok();
    }

    /** mainOrderId: a charter with all its cars found is paid from the balance (136 when short). */
    Object charteredPayAdvance(Req r, State st) {
        Charter ch = null;
        for (Charter c : charters.values()) {
            if (c.order.orderId.equals(r.str("mainOrderId")) && c.order.phone.equals(r.user.phone)) {
                ch = c;
            }
        }
        if (ch == null) {
            return Json.code("106");
        }
        if (ch.order.status != 20) {
            return Json.code("148");
        }
        if (ch.order.paid > 0) {
            return Json.code("162");
        }
        if (r.user.balance < ch.order.amount) {
            return Json.code("136");
        }
        r.user.balance -= ch.order.amount;
        ch.order.paid = ch.order.amount;
        return Json.ok("amount", ch.order.amount);
    }

    /** charteredNo: what cancelling now would cost. */
    Object cancelOrderApticipation(Req r, State st) {
        Charter ch = mine(r, r.str("charteredNo"));
        if (ch == null) {
            return Json.code("106");
        }
        if (!ch.order.isOpen()) {
            return Json.code("113");
        }
        return Json.ok("cancelOrderPenalty", String.valueOf(penalty(st, ch)));
    }

    static Object cancelReasons(Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            l.add(Json.obj("reasonId", i + 1, "reason", REASONS[i]));
        }
        return Json.ok("list", l);
    }

    /** charteredNo, reasonId: cancels a charter not yet done (60) with the reason and any penalty; frees its drivers. */
    Object cancelOrder(Req r, State st) {
        Charter ch = charters.get(r.str("charteredNo"));
        int reason = r.integer("reasonId", 0);
        if (ch == null || !ch.order.phone.equals(r.user.phone) || reason < 1 || reason > REASONS.length) {
            return Json.code("106");
        }
        if (!ch.order.isOpen()) {
            return Json.code("113");
        }
        ch.order.cancelReason = REASONS[reason - 1];
        ch.order.penalty = penalty(st, ch);
        ch.order.status = 60;
        for (State.Driver d : ch.found) {
            d.busy = false;
        }
        return Json.ok();
    }

    /**
     * bookingDate "yyyy-MM-dd,…" (each after today, within DAY_SIZE, at most ORDER_SIZE days),
     * bookingTime "HH:mm:00" in the window, bookingGroupids, estimatedId of a ride estimate of
     * that group, estimatedAmount = its amount x days, orderDeposit = PRICE_RATE % of that.
     */
    static Object makeOrderSeveralDays(Req r, State st) {
        State.City c = st.city(r.str("cityId"));
        if (c == null || !c.groupIds.contains(r.str("bookingGroupids"))) {
            return Json.code("106");
        }
        String[] days = r.str("bookingDate").split(",");
        if (days.length > ORDER_SIZE) {
            return Json.code("138");
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        fmt.setLenient(false);
        Calendar today = Calendar.getInstance();
        String todayText = fmt.format(today.getTime());
        today.add(Calendar.DAY_OF_YEAR, DAY_SIZE);
        String lastText = fmt.format(today.getTime());
        for (String day : days) {
            try {
                fmt.parse(day);
            } catch (ParseException e) {
                return Json.code("106");
            }
            if (day.compareTo(todayText) <= 0 || day.compareTo(lastText) > 0) {
                return Json.code("110");
            }
        }
        String time = r.str("bookingTime");
        if (!time.matches("\\d\\d:\\d\\d:\\d\\d") || time.compareTo(TIME_START) < 0 || time.substring(0, 5).compareTo(TIME_END) > 0) {
            return Json.code("106");
        }
        State.Estimate e = st.estimates.get(r.str("estimatedId"));
        if (e == null || !e.groupId.equals(r.str("bookingGroupids"))) {
            return Json.code("157");
        }
        long total = e.amount * days.length;
        // The app truncates total x rate in floating point, so the deposit may be a yuan short.
        if (r.integer("estimatedAmount", -1) != total || Math.abs(r.integer("orderDeposit", -1) - total * PRICE_RATE / 100.0) >= 1) {
            return Json.code("157");
        }
        long first;
        try {
            first = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(days[0] + " " + time).getTime() / 1000;
        } catch (ParseException ex) {
            return Json.code("106");
        }
        // The first day's ride goes out like a booked normal ride (OrderApi dispatches it).
        State.Order o = newOrder(r, st, c, 10, "DR");
        java.util.Collections.addAll(o.days, days);
        o.groupId = e.groupId;
        o.estimatedId = e.estimatedId;
        o.amount = total;
        o.isOtherDrivers = r.str("isOtherDrivers");
        for (String id : r.str("bookingDrivers").split(",")) {
            if (parseInt(id) > 0) {
                o.bookingDrivers.add(parseInt(id));
            }
        }
        o.bookingDate = first;
        StubServer.log("several days " + o.orderNo + " " + r.str("bookingDate") + " " + time + " total " + total
                + " driver fee " + r.str("designatedDriverFee"));
        return Json.ok("multiOrderId", o.orderId, "multiOrderNo", o.orderNo, "serviceTypeId", "10",
                "authorizeQuota", "0", "restrictedHours", "0", "cancelCount", "0", "msg", "");
    }

    private static State.Order newOrder(Req r, State st, State.City c, int serviceType, String prefix) {
        State.Order o = new State.Order();
        o.orderId = String.valueOf(st.nextId());
        o.orderNo = prefix + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new java.util.Date()) + o.orderId;
        o.phone = r.user.phone;
        o.cityId = c.cityId;
        o.serviceTypeId = serviceType;
        o.payFlag = "2".equals(r.str("type")) ? "-1" : "0";
        OrderApi.route(r, o);
        st.orders.add(o);
        return o;
    }

    private Charter mine(Req r, String orderNo) {
        Charter ch = charters.get(orderNo);
        return ch == null || !ch.order.phone.equals(r.user.phone) ? null : ch;
    }

    private static int price(State st, Charter ch, String groupId) {
        State.CarGroup g = st.carGroups.get(groupId);
        return ch.order.serviceTypeId == 7 ? g.halfDayPrice : g.dayPrice;
    }

    private static long penalty(State st, Charter ch) {
        if (ch.order.bookingDate - System.currentTimeMillis() / 1000 >= PENALTY_HOURS * 3600L) {
            return 0;
        }
        long p = 0;
        for (State.Driver d : ch.found) {
            p += price(st, ch, d.groupId);
        }
        return p * PENALTY_RATE / 100;
    }

    private static int foundOf(Charter ch, String groupId) {
        int n = 0;
        for (State.Driver d : ch.found) {
            if (d.groupId.equals(groupId)) {
                n++;
            }
        }
        return n;
    }

    private static int cars(Charter ch) {
        int n = 0;
        for (int count : ch.wanted.values()) {
            n += count;
        }
        return n;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
