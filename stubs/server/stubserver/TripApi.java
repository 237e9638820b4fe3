package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * Trips from the orders the server holds: the current and history lists (hiding one), a trip's
 * state and messages, its driver, rating the driver (an order, a charter car or a day of a
 * several-days order), fare disputes and their outcome, the fare detail, and paying: what a
 * finished trip still owes taken from the wallet balance, and the WeChat prepay (the WeChat
 * stand-in never pays it).
 *
 * A ride ends with finish(): the fare is taken from the wallet (status 50); a short wallet
 * gives what it has and the rest is owed (44); a rider-paid order waits for the rider's
 * payment (40); a company order is charged to the company credit.
 */
public final class TripApi {

    /** Rating tags offered (contentEvaluation). */
    private static final String[] TAGS = {"车内整洁", "准时到达", "驾驶平稳", "服务热情", "路线熟悉", "礼貌待人"};
    /** Dispute reasons (billObjection): id, text. */
    private static final String[][] REASONS = {
            {"1", "多收了费用"}, {"2", "司机绕路"}, {"3", "未乘车却被扣费"}, {"4", "优惠券未抵扣"},
    };
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TripApi() {
    }

    static void register(StubServer s) {
        s.api("/passenger/myTrip/getCurrentTripList_V3_0", Auth.REQUIRED, TripApi::currentTrips);
        s.api("/passenger/myTrip/getHistoryTripList_V3_0", Auth.REQUIRED, TripApi::historyTrips);
        s.api("/passenger/displayOrder", Auth.REQUIRED, TripApi::hide);
        s.api("/customerOrderStatus", Auth.REQUIRED, TripApi::orderStatus);
        s.api("/businessCurrentOrder", Auth.REQUIRED, TripApi::messages);
        s.api("/passenger/myTrip/driverInfo", Auth.REQUIRED, (r, st) -> driverInfo(s, r, st));
        s.api("/passenger/contentEvaluation", Auth.REQUIRED, TripApi::tags);
        s.api("/customerAppraisalV301", Auth.REQUIRED, TripApi::rate);
        s.api("/passenger/myTrip/subOfMultipleOrders", Auth.REQUIRED, TripApi::days);
        s.api("/passenger/myTrip/getCharteredTripInfo_V3_0", Auth.REQUIRED, TripApi::charterInfo);
        s.api("/passenger/chartered/getCharteredOrderList_V3_0", Auth.REQUIRED, TripApi::charterCars);
        s.api("/passenger/chartered/appraisalShow_V3_0", Auth.REQUIRED, TripApi::charterToRate);
        s.api("/passenger/billObjection", Auth.NONE, TripApi::reasons);
        s.api("/passenger/order/orderDissentFromPost", Auth.REQUIRED, TripApi::dispute);
        s.api("/order/orderdissent", Auth.REQUIRED, TripApi::disputeResult);
        s.api("/passenger/costDetails", Auth.REQUIRED, TripApi::costDetails);
        s.api("/postpay", Auth.REQUIRED, TripApi::postPay);
        s.api("/dueInRecheck", Auth.REQUIRED, TripApi::payByBalance);
        s.api("/coupons/queryCouponsListByOrder", Auth.REQUIRED, TripApi::orderCoupons);
        s.api("/order/changeCoupons_V4_0", Auth.REQUIRED, TripApi::useCoupon);
        s.api("/wxpay/zhuanche/pay", Auth.NONE, TripApi::wxPrepay);
        s.api("/cancelOtherPay", Auth.OPTIONAL, (r, st) -> Json.ok());
    }

    /**
     * Ends the order's ride with its quoted fare (the amount) and settles it: rider pays → 40;
     * company → 50 on its credit; else the wallet pays (50) or gives what it has and the rest is
     * owed (44). Its drivers are free again.
     */
    public static void finish(State st, State.Order o) {
        State.User u = st.usersByPhone.get(o.phone);
        // what a charter's pay-ahead (CharterApi) already paid is not charged again
        double fare = o.amount - o.paid;
        o.finishedAt = System.currentTimeMillis();
        if ("1".equals(o.payFlag)) {
            o.status = 40;
            o.due = fare;
        } else if ("-1".equals(o.payFlag)) {
            u.companyQuota -= fare;
            o.paid += fare;
            o.status = 50;
        } else if (u.balance >= fare) {
            u.balance -= fare;
            o.paid += fare;
            o.status = 50;
        } else {
            double part = Math.max(0, u.balance);
            u.balance -= part;
            o.paid += part;
            o.due = fare - part;
            o.status = 44;
        }
        for (State.Driver d : st.drivers) {
            if (d.driverId == o.driverId || o.carDriverIds.contains(d.driverId)) {
                d.busy = false;
            }
        }
    }

    /** type "1" own orders, "2" company ones: those not yet over or owing (status below 44). */
    static Object currentTrips(Req r, State st) {
        List<Object> single = new ArrayList<>();
        List<Object> multi = new ArrayList<>();
        for (State.Order o : mine(st, r)) {
            if (o.status >= 44) {
                continue;
            }
            if (o.serviceTypeId == 10) {
                multi.add(Json.obj("multiOrderId", o.orderId, "multiOrderNo", o.orderNo,
                        "orderTotalNum", String.valueOf(Math.max(1, o.days.size())), "riderName", o.riderName,
                        "riderPhone", o.riderPhone, "serviceTypeId", "10", "bookingStartAddr", o.startAddr,
                        "bookingEndAddr", o.endAddr, "bookingDate", String.join(",", o.days),
                        "bookingDateStr", String.join(",", o.days), "bookingTime", time(o.bookingDate, "HH:mm:ss"),
                        "finish_order_num", "0", "createDate", String.valueOf(o.createdAt),
                        "status", String.valueOf(o.status), "type", "10"));
            } else {
                single.add(trip(st, o));
            }
        }
        return Json.ok("tip", "", "currentTripList", single, "multi", multi);
    }

    /** page, limit: the trips that are over, owing or cancelled, latest first, less the hidden ones. */
    static Object historyTrips(Req r, State st) {
        List<State.Order> all = history(st, r);
        int limit = Math.max(1, r.integer("limit", 20));
        int from = (Math.max(1, r.integer("page", 1)) - 1) * limit;
        List<Object> l = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            l.add(trip(st, all.get(i)));
        }
        return Json.ok("historyTripList", l);
    }

    /** orderId: hides a cancelled trip, or a finished one already rated (148 otherwise). */
    static Object hide(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        if (o.status != 60 && !(o.status == 50 && rated(o))) {
            return Json.code("148");
        }
        o.hidden = true;
        return Json.ok();
    }

    /** orderNo: the order, its driver and a line on its fare (MyOrderTripData). */
    static Object orderStatus(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        State.Driver d = driver(st, o.driverId);
        String pay;
        if (o.status == 44) {
            pay = "账户余额不足，待支付 ￥" + money(o.due);
        } else if (o.status >= 40 && o.status < 44) {
            pay = "车费 ￥" + money(o.amount) + "，待支付";
        } else if (o.status >= 45 && o.status < 60) {
            pay = "车费 ￥" + money(o.amount);
        } else if (o.status == 60) {
            pay = "订单已取消";
        } else {
            pay = "预估车费 ￥" + money(o.amount);
        }
        return Json.ok("order", Json.obj("orderId", o.orderId, "orderNo", o.orderNo, "status", String.valueOf(o.status),
                "driverId", d == null ? "" : String.valueOf(d.driverId), "driverName", d == null ? "" : d.driverName,
                "phone", d == null ? "" : d.driverPhone, "startAddr", o.startAddr, "endAddr", o.endAddr,
                "photoSrct", "", "bookingDate", time(o.bookingDate, "yyyy-MM-dd HH:mm"),
                "driverScore", d == null ? "" : d.score, "modelDetail", d == null ? "" : d.modelDetail,
                "licensePlates", d == null ? "" : d.licensePlates, "serviceTypeId", String.valueOf(o.serviceTypeId),
                "couponsDes", "", "couponsAmountDes", "", "couponType", "", "color", d == null ? "" : d.color,
                "maxDeductible", 0),
                "payMessage", pay, "superintendUrl", "", "superintendNo", "0", "isUseCoupons", "1",
                "bookingStartPointLo", String.valueOf(o.startLo), "bookingStartPointLa", String.valueOf(o.startLa),
                "bookingEndPointLo", String.valueOf(o.endLo), "bookingEndPointLa", String.valueOf(o.endLa),
                "bookingEndAddr", o.endAddr, "factEndAddr", "", "factEndPoint", "", "bookingEndPoint", "");
    }

    /** orderNo: the messages of the trip so far (MyOrderTripAllMsg). */
    static Object messages(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        List<Object> l = new ArrayList<>();
        l.add(message(o, o.createdAt, "下单成功，正在为您安排司机"));
        State.Driver d = driver(st, o.driverId);
        if (d != null) {
            l.add(message(o, o.createdAt, d.driverName + "已接单，车牌 " + d.licensePlates));
        }
        if (o.finishedAt > 0) {
            l.add(message(o, o.finishedAt, "行程结束，车费 ￥" + money(o.amount)));
            if (o.status == 44) {
                l.add(message(o, o.finishedAt, "账户余额不足，请支付剩余车费 ￥" + money(o.due)));
            }
        }
        if (o.dissent != null) {
            l.add(message(o, System.currentTimeMillis(), "费用异议已提交：" + o.dissent.type));
        }
        if (o.status == 60) {
            l.add(message(o, System.currentTimeMillis(), "订单已取消"));
        }
        return Json.ok("travelList", l);
    }

    /** orderNo (or orderId): the driver to rate; a charter's first car not yet rated. */
    static Object driverInfo(StubServer s, Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        String unit = r.str("orderNo");
        State.Driver d = driver(st, driverOf(o, unit.isEmpty() ? o.orderNo : unit, ""));
        if (d == null) {
            return Json.code("106");
        }
        return Json.ok("info", Json.obj("driverId", d.driverId, "driverPhone", d.driverPhone,
                "licensePlates", d.licensePlates, "driverScore", d.score,
                "photoSrct", s.httpBase() + "img/driver_" + d.driverId + ".png?w=96&h=96",
                "modelDetail", d.modelDetail, "driverName", d.driverName));
    }

    static Object tags(Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (String t : TAGS) {
            l.add(Json.obj("text", t, "type", "1"));
        }
        return Json.ok("memo", "其他意见和建议（选填）", "evaluate", l, "evaluatePlatform", new ArrayList<>());
    }

    /**
     * orderNo (the order's, "main-n" for a charter car or a several-days day), driverId (may be
     * empty), evaluateScore 1-5, evaluate (tags), memo: stores the rating once (123 after that).
     */
    static Object rate(Req r, State st) {
        String unit = r.str("orderNo");
        State.Order o = orderOfUnit(st, r.user, unit);
        if (o == null) {
            return Json.code("106");
        }
        if (o.status < 44 || o.status == 60) {
            return Json.code("148");
        }
        int score = r.integer("evaluateScore", 0);
        int driverId = driverOf(o, unit, r.str("driverId"));
        if (score < 1 || score > 5 || driverId == 0) {
            return Json.code("106");
        }
        // A charter rated from its main order number: the car of the driver named.
        if (unit.equals(o.orderNo) && !o.carDriverIds.isEmpty()) {
            unit = o.orderNo + "-" + (o.carDriverIds.indexOf(driverId) + 1);
        }
        if (o.ratings.containsKey(unit)) {
            return Json.code("123");
        }
        State.Rating rating = new State.Rating();
        rating.driverId = driverId;
        rating.score = score;
        rating.evaluate = r.str("evaluate");
        rating.memo = r.str("memo");
        o.ratings.put(unit, rating);
        StubServer.log("rated " + unit + " driver " + driverId + " " + score + " stars " + rating.evaluate);
        return Json.ok();
    }

    /** multiOrderId: a several-days order and one row a day. */
    static Object days(Req r, State st) {
        State.Order o = null;
        for (State.Order x : st.ordersOf(r.user.phone)) {
            if (x.orderId.equals(r.str("multiOrderId")) && x.serviceTypeId == 10) {
                o = x;
            }
        }
        if (o == null) {
            return Json.code("106");
        }
        State.Driver d = driver(st, o.driverId);
        List<Object> info = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (int i = 0; i < o.days.size(); i++) {
            String unit = o.orderNo + "-" + (i + 1);
            String week = "";
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(o.days.get(i)));
                week = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
            } catch (java.text.ParseException e) {
                // no weekday
            }
            info.add(Json.obj("appraisalTag", o.ratings.containsKey(unit) || d == null ? "1" : "0",
                    "date", o.days.get(i), "multiOrderId", Integer.parseInt(o.orderId),
                    "orderId", Integer.parseInt(o.orderId), "status", o.status, "week", week,
                    "time", time(o.bookingDate, "HH:mm"), "orderNo", unit, "type", 10));
        }
        return Json.ok("multyOrderId", Integer.parseInt(o.orderId), "driverScore", d == null ? "" : d.score,
                "photoSrct", "", "groupName", group(st, o), "bookingPhone", r.user.phone,
                "licensePlates", d == null ? "" : d.licensePlates, "bookingStartAddr", o.startAddr,
                "bookingEndAddr", o.endAddr, "carModelDetail", d == null ? "" : d.modelDetail,
                "riderName", o.riderName, "riderPhone", o.riderPhone, "driverPhone", d == null ? "" : d.driverPhone,
                "driverName", d == null ? "" : d.driverName, "orderDeposit", 0, "finalTime", "", "payType", 0,
                "bookingTime", time(o.bookingDate, "HH:mm"), "bookingDate", String.join(",", o.days), "info", info);
    }

    /** mainOrderId: a charter's route, time and fare (CharteredTripInfo). */
    static Object charterInfo(Req r, State st) {
        State.Order o = charter(st, r);
        if (o == null) {
            return Json.code("106");
        }
        return Json.ok("charteredTripInfoVO", Json.obj("charteredId", o.orderId, "orderNo", o.orderNo,
                "amount", money(o.amount), "totalAmount", money(o.amount), "status", String.valueOf(o.status),
                "bookingStartAddr", o.startAddr, "bookingEndAddr", o.endAddr,
                "bookingStartTime", time(o.bookingDate, "yyyy-MM-dd HH:mm"), "bookingName", r.user.name,
                "bookingPhone", r.user.phone, "orderDate", time(o.createdAt / 1000, "yyyy-MM-dd HH:mm"),
                "actualPayAmount", money(o.due), "type", "0", "orderType", "1", "cancelOrderPenalty", "0"));
    }

    /** mainOrderId: a charter's cars, each with its driver and whether it is rated. */
    static Object charterCars(Req r, State st) {
        State.Order o = charter(st, r);
        if (o == null) {
            return Json.code("106");
        }
        List<Object> cars = new ArrayList<>();
        for (int i = 0; i < o.carDriverIds.size(); i++) {
            State.Driver d = driver(st, o.carDriverIds.get(i));
            State.CarGroup g = st.carGroups.get(d.groupId);
            String unit = o.orderNo + "-" + (i + 1);
            // Only a charter that is over can be rated.
            boolean toRate = o.status >= 44 && o.status != 60 && !o.ratings.containsKey(unit);
            cars.add(Json.obj("groupId", d.groupId, "groupName", g == null ? "" : g.groupName, "orderNo", unit,
                    "orderId", o.orderId, "driverName", d.driverName, "carModelDetail", d.modelDetail,
                    "carColor", d.color, "licensePlates", d.licensePlates, "driverPhone", d.driverPhone,
                    "driverId", String.valueOf(d.driverId), "carImage", "", "status", "0",
                    "isAppraisal", toRate ? "0" : "1"));
        }
        return Json.ok("charteredOrder", Json.obj("charteredId", o.orderId, "orderNo", o.orderNo,
                "bookingStartAddr", o.startAddr, "bookingEndAddr", o.endAddr,
                "bookingTime", time(o.bookingDate, "yyyy-MM-dd HH:mm"), "amount", money(o.amount),
                "status", String.valueOf(o.status), "type", "0", "orderType", "1"),
                "setMeal", new ArrayList<>(), "charteredCarList", cars);
    }

    /** mainOrderNo: the charter's cars still to rate. */
    static Object charterToRate(Req r, State st) {
        State.Order o = null;
        for (State.Order x : st.ordersOf(r.user.phone)) {
            if (x.orderNo.equals(r.str("mainOrderNo"))) {
                o = x;
            }
        }
        if (o == null) {
            return Json.code("106");
        }
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < o.carDriverIds.size() && o.status >= 44 && o.status != 60; i++) {
            String unit = o.orderNo + "-" + (i + 1);
            State.Driver d = driver(st, o.carDriverIds.get(i));
            if (!o.ratings.containsKey(unit)) {
                l.add(Json.obj("orderNo", unit, "driverName", d.driverName, "licensePlates", d.licensePlates));
            }
        }
        return Json.ok("listResult", l);
    }

    static Object reasons(Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            l.add(Json.obj("id", REASONS[i][0], "objectionText", REASONS[i][1], "status", 1, "sortNum", i + 1));
        }
        return Json.ok("reasons", l);
    }

    /** orderId, dissentTypeId, memo: disputes the fare of a settled trip once (107: filed; 111 after). */
    static Object dispute(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        if (o.dissent != null) {
            return Json.code("111");
        }
        if (o.status != 45 && o.status != 50) {
            return Json.code("148");
        }
        String type = "";
        for (String[] reason : REASONS) {
            if (reason[0].equals(r.str("dissentTypeId"))) {
                type = reason[1];
            }
        }
        if (type.isEmpty()) {
            return Json.code("106");
        }
        State.Dissent d = new State.Dissent();
        d.typeId = r.str("dissentTypeId");
        d.type = type;
        d.memo = r.str("memo");
        o.dissent = d;
        o.status = 55;
        return Json.code("107");
    }

    /** orderId: the dispute and its outcome. */
    static Object disputeResult(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null || o.dissent == null) {
            return Json.code("106");
        }
        State.Dissent d = o.dissent;
        return Json.ok("dissentType", d.type, "dissentMemo", d.memo, "reductionAmount", d.reductionAmount,
                "reductionType", d.reductionType, "reductionMemo", d.reductionMemo);
    }

    /** orderId: the fare's parts (base + distance) and what the rider still pays (FeeDetailBean). */
    static Object costDetails(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        State.CarGroup g = st.carGroups.get(o.groupId);
        double km = State.distanceKm(o.startLa, o.startLo, o.endLa, o.endLo);
        double base = g == null ? 0 : Math.min(g.base, o.amount);
        double toPay = o.status >= 40 && o.status <= 44 ? o.due : 0;
        return Json.ok("dto", Json.obj("status", o.status, "groupName", g == null ? "" : g.groupName,
                "serviceType", String.valueOf(o.serviceTypeId), "basePrice", money(base),
                "mileage", String.format(Locale.ROOT, "%.1f", km), "mileagePrice", money(o.amount - base),
                "min", String.valueOf(State.minutesFor(km)), "timePrice", money(0), "waitingFee", money(0),
                "designatedDriverFee", money(0), "total", money(o.amount), "couponAmount", money(o.couponAmount),
                "hasCoupon", o.couponsId == 0 ? 0 : 1,
                "customerPayPrice", money(toPay), "actualPayAmount", money(o.paid),
                "startPlace", o.startAddr, "endPlace", o.endAddr, "riderName", o.riderName,
                "otherCost", new ArrayList<>()));
    }

    /** orderNo: what a settled trip still owes (44), and its parts (PostPayBean). */
    static Object postPay(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        if (o.status != 44) {
            return Json.code("148");
        }
        double km = State.distanceKm(o.startLa, o.startLo, o.endLa, o.endLo);
        return Json.ok("balance", money(o.due), "minute", String.valueOf(State.minutesFor(km)),
                "mileage", String.format(Locale.ROOT, "%.1f", km), "serviceType", String.valueOf(o.serviceTypeId),
                "totalAmount", money(o.amount), "couponAmount", money(0), "prepaid", money(o.paid), "derate", money(0),
                "payInfo", Json.arr(Json.obj("payType", "1")));
    }

    /**
     * orderNo: checks what the trip owes again and takes it from the wallet balance: 0 and
     * status 50 when paid (or nothing was owed), 300 with the amount while the balance is short.
     */
    static Object payByBalance(Req r, State st) {
        State.Order o = order(st, r);
        if (o == null) {
            return Json.code("106");
        }
        if (o.status == 44) {
            if (r.user.balance < o.due) {
                return Json.obj("returnCode", "300", "balance", money(o.due), "orderNo", o.orderNo, "status", o.status);
            }
            r.user.balance -= o.due;
            o.paid += o.due;
            o.due = 0;
            o.status = 50;
            StubServer.log("paid " + o.orderNo + " from the balance, left " + money(r.user.balance));
        }
        return Json.ok("balance", money(o.due), "orderNo", o.orderNo, "status", o.status);
    }

    /**
     * orderId (the order's number): the user's coupons that can go on a fare waiting for the
     * rider's payment (40 to 43); the one on it has status 4.
     */
    static Object orderCoupons(Req r, State st) {
        State.Order o = orderOfUnit(st, r.user, r.str("orderId"));
        if (o == null) {
            return Json.code("106");
        }
        List<Object> l = new ArrayList<>();
        for (WalletState.Coupon c : st.wallet.coupons) {
            boolean onIt = c.couponsId == o.couponsId;
            if (c.owner.equals(r.user.phone) && (onIt || WalletApi.status(c) == 2) && o.status >= 40 && o.status < 44) {
                l.add(Json.obj("couponsId", c.couponsId, "couponsType", c.couponsType, "status", onIt ? 4 : 2,
                        "sourceName", c.sourceName, "amount", c.amount, "activateDate", c.activateDate,
                        "expiresDate", c.expiresDate, "remarks", String.join(";", c.remarks),
                        "remarkArray", new ArrayList<Object>(c.remarks.subList(0, Math.min(6, c.remarks.size())))));
            }
        }
        return Json.ok("returnMsg", "", "allCount", l.size(), "list", l);
    }

    /**
     * orderNo, couponsId: puts a valid coupon of the user's on a fare the rider has yet to pay
     * (116 once the fare is settled); the coupon it replaces is free again. Type 1 takes its
     * amount off, others are a discount (85 = 8.5折).
     */
    static Object useCoupon(Req r, State st) {
        State.Order o = orderOfUnit(st, r.user, r.str("orderNo"));
        if (o == null) {
            return Json.code("106");
        }
        if (o.status < 40 || o.status >= 44) {
            return Json.code("116");
        }
        WalletState.Coupon chosen = null;
        for (WalletState.Coupon c : st.wallet.coupons) {
            if (c.owner.equals(r.user.phone) && String.valueOf(c.couponsId).equals(r.str("couponsId"))) {
                chosen = c;
            }
        }
        if (chosen == null || (chosen.couponsId != o.couponsId && WalletApi.status(chosen) != 2)) {
            return Json.code("106");
        }
        for (WalletState.Coupon c : st.wallet.coupons) {
            if (c.couponsId == o.couponsId) {
                c.used = false;
            }
        }
        chosen.used = true;
        o.couponsId = chosen.couponsId;
        o.couponAmount = chosen.couponsType == 1 ? Math.min(chosen.amount, o.amount)
                : Math.round(o.amount * (100 - chosen.amount)) / 100.0;
        o.due = o.amount - o.couponAmount;
        return Json.ok();
    }

    /**
     * phone, payAmount, orderNo (no token): a WeChat prepay for a trip waiting for payment (40 to
     * 44); 121 once it is paid. WeChat here never pays it, so nothing else changes.
     */
    static Object wxPrepay(Req r, State st) {
        State.Order o = null;
        for (State.Order x : st.orders) {
            if (x.orderNo.equals(r.str("orderNo"))) {
                o = x;
            }
        }
        if (o == null) {
            return Json.code("106");
        }
        if (o.status < 40 || o.status > 44) {
            return Json.code("121");
        }
        String prepayId = "wx" + st.digits(20);
        return Json.ok("appid", "wxstub", "noncestr", st.digits(16), "package", "Sign=WXPay", "partnerid", "1900000000",
                "prepayid", prepayId, "sign", st.digits(32), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    // ---- helpers

    /** One trip row of the current or history list (CurrentTrip / HistoryTrip entity). */
    private static Map<String, Object> trip(State st, State.Order o) {
        boolean over = o.status >= 44 && o.status != 60;
        return Json.obj("orderId", o.orderId, "orderNo", o.orderNo, "serviceType", String.valueOf(o.serviceTypeId),
                "status", String.valueOf(o.status), "bookingStartAddr", o.startAddr, "bookingEndAddr", o.endAddr,
                "factStartAddr", "", "factEndAddr", "", "bookingTime", time(o.bookingDate, "yyyy-MM-dd HH:mm"),
                "updateTime", o.finishedAt > 0 ? time(o.finishedAt / 1000, "yyyy-MM-dd HH:mm") : "",
                "orderDate", time(o.createdAt / 1000, "yyyy-MM-dd HH:mm"),
                "driverId", o.driverId == 0 ? "" : String.valueOf(o.driverId),
                "appraisalTag", over && hasDriver(o) && !rated(o) ? "0" : "1",
                "actualPayAmount", over ? money(o.amount) : "", "balance", money(o.due),
                "cancelOrderPenalty", "0", "designatedDriverFee", "0", "depositTotal", "0",
                "riderName", o.riderName, "riderPhone", o.riderPhone, "bookingPhone", o.phone,
                "isOrderOthers", o.riderPhone.isEmpty() || o.riderPhone.equals(o.phone) ? "0" : "1", "factTime", "");
    }

    private static List<State.Order> mine(State st, Req r) {
        boolean company = "2".equals(r.str("type"));
        List<State.Order> l = new ArrayList<>();
        for (State.Order o : st.ordersOf(r.user.phone)) {
            if ("-1".equals(o.payFlag) == company) {
                l.add(o);
            }
        }
        return l;
    }

    private static List<State.Order> history(State st, Req r) {
        List<State.Order> l = new ArrayList<>();
        for (State.Order o : mine(st, r)) {
            if (o.status >= 44 && !o.hidden) {
                l.add(o);
            }
        }
        l.sort((a, b) -> Long.compare(Math.max(b.finishedAt, b.createdAt), Math.max(a.finishedAt, a.createdAt)));
        return l;
    }

    private static boolean hasDriver(State.Order o) {
        return o.driverId != 0 || !o.carDriverIds.isEmpty();
    }

    /** Every car of a charter, every day of a several-days order, else the order itself is rated. */
    private static boolean rated(State.Order o) {
        if (!o.carDriverIds.isEmpty()) {
            return o.ratings.size() >= o.carDriverIds.size();
        }
        if (o.serviceTypeId == 10 && !o.days.isEmpty()) {
            return o.ratings.size() >= o.days.size();
        }
        return o.ratings.containsKey(o.orderNo);
    }

    /** The driver of the rated unit: the car "main-n" of a charter, else the one named or the order's. */
    private static int driverOf(State.Order o, String unit, String driverId) {
        if (!o.carDriverIds.isEmpty()) {
            if (driverId.matches("\\d+") && o.carDriverIds.contains(Integer.parseInt(driverId))) {
                return Integer.parseInt(driverId);
            }
            int n = unit.startsWith(o.orderNo + "-") ? parse(unit.substring(o.orderNo.length() + 1)) : 0;
            if (n >= 1 && n <= o.carDriverIds.size()) {
                return o.carDriverIds.get(n - 1);
            }
            for (int i = 0; i < o.carDriverIds.size(); i++) {
                if (!o.ratings.containsKey(o.orderNo + "-" + (i + 1))) {
                    return o.carDriverIds.get(i);
                }
            }
            return o.carDriverIds.get(0);
        }
        return o.driverId;
    }

    /** The user's order whose number is the unit, or "number-n" (a charter car, a day). */
    private static State.Order orderOfUnit(State st, State.User u, String unit) {
        for (State.Order o : st.ordersOf(u.phone)) {
            if (unit.equals(o.orderNo) || (unit.startsWith(o.orderNo + "-")
                    && parse(unit.substring(o.orderNo.length() + 1)) > 0)) {
                return o;
            }
        }
        return null;
    }

    /** The user's order named by orderId or orderNo (a charter car's or a day's number too). */
    private static State.Order order(State st, Req r) {
        if (r.has("orderNo") && !r.str("orderNo").isEmpty()) {
            return orderOfUnit(st, r.user, r.str("orderNo"));
        }
        for (State.Order o : st.ordersOf(r.user.phone)) {
            if (o.orderId.equals(r.str("orderId"))) {
                return o;
            }
        }
        return null;
    }

    private static State.Order charter(State st, Req r) {
        for (State.Order o : st.ordersOf(r.user.phone)) {
            if (o.orderId.equals(r.str("mainOrderId")) && (o.serviceTypeId == 6 || o.serviceTypeId == 7)) {
                return o;
            }
        }
        return null;
    }

    private static State.Driver driver(State st, int id) {
        for (State.Driver d : st.drivers) {
            if (d.driverId == id) {
                return d;
            }
        }
        return null;
    }

    private static String group(State st, State.Order o) {
        State.CarGroup g = st.carGroups.get(o.groupId);
        return g == null ? "" : g.groupName;
    }

    private static Map<String, Object> message(State.Order o, long ms, String text) {
        return Json.obj("newsTime", time(ms / 1000, "MM-dd HH:mm"), "message", text, "orderStatue", o.status,
                "orderNum", o.orderNo);
    }

    /** Epoch seconds as Beijing time. */
    private static String time(long seconds, String pattern) {
        if (seconds <= 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
