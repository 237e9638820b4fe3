/*
 * Serves the bus-hire routes from in-memory state: every request first passes bus(), which
 * compares the car-sign header with sign() of the form and, on order routes, resolves the
 * car-token to a user before the handler runs. place() builds a BusOrder with one Bus per
 * requested type id, marking a free driver busy for each. If any type is unknown or has no free
 * driver, it clears the marks it already set and refuses the order; cancel() and finish() clear
 * the marks through free(). A city's drivers are created the first time freeDriver() looks in that
 * city, two per bus type. The trip, pending, driver and message routes return only orders whose
 * phone is the caller's, with epoch milliseconds shown as GMT+8 text and 0 as an empty string. A
 * cancel less than two hours before the booking costs a fifth of the summed fare, rounded to a
 * whole amount: a 19-seat and a 49-seat bus hired for the day give 1200 + 2400 = 3600, so the
 * penalty is 720.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The bus service under Constants.BUS_URL_BASE (this server's "/bus"): day ("10") and half-day
 * ("20") hire of buses, a count per bus type. Every request must carry the car-sign header that
 * BusHttpRequestHelper computes: MD5 (hex) of the form fields sorted by name as "k=v&" followed
 * by "key=" and the app key (else 401); orders need a known car-token (else 403). Replies are
 * {responseCode (0 = done), responseMessage, data: [...]}. An order gets a free driver of the city
 * for each bus when it is placed (else 410); its rows (BusWaitPayBean, BusPendingBean,
 * BusMessageBean, the trip list entity) are computed from it.
 */
public final class BusApi {

    /** Where BUS_URL_BASE points on this server. */
    public static final String BASE = "/bus";
    /** The app's Constants.APP_KEY, the secret both sides sign with. */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final int OK = 0;
    public static final int BAD_PARAMS = 400;
    public static final int BAD_SIGN = 401;
    public static final int NOT_LOGGED_IN = 403;
    public static final int NO_ORDER = 404;
    public static final int NO_BUS = 410;
    /** Day and half-day hire (Constants.getBusServerType). */
    public static final int DAY = 10;
    public static final int HALF_DAY = 20;
    /** Statuses as in Constants.getBusStatus. */
    public static final int WAITING_SERVICE = 30;
    public static final int FINISHED = 70;
    public static final int CANCELLED = 90;
    /** Most buses in one order. */
    static final int MAX_BUSES = 10;
    /** A cancel this close to the start (ms) with drivers on their way costs PENALTY_RATE of the fare. */
    static final long PENALTY_WINDOW_MS = 2 * 3600 * 1000L;
    static final double PENALTY_RATE = 0.2;
    static final String[] REASONS = {"行程有变，不需要用车了", "车型选错了", "等待时间太长", "其他原因"};

    public static final class BusType {
        public int id;
        public String name;
        public int seats;
        public String des;
        public int dayPrice;
        public int halfDayPrice;

        int price(int serviceTypeId) {
            return serviceTypeId == HALF_DAY ? halfDayPrice : dayPrice;
        }
    }

    public static final class BusDriver {
        public int driverId;
        public String cityId;
        public int typeId;
        public String driverName;
        public String driverPhone;
        public String licensePlates;
        public boolean busy;
    }

    /** One bus of an order (a son order) and its driver. */
    public static final class Bus {
        public int orderId;
        public String orderNo;
        public BusType type;
        public BusDriver driver;
        public int evaluation;
    }

    public static final class Message {
        public int messageId;
        public long at;
        public String content;
    }

    /** An order: the buses asked for, under one orderNoGroup. */
    public static final class BusOrder {
        public int orderId;
        public String orderNoGroup;
        public String phone;
        public int userId;
        public String cityId;
        public int serviceTypeId;
        /** ms */
        public long bookingDate;
        public String startAddr = "";
        public String startPoint = "";
        public String endAddr = "";
        public String endPoint = "";
        public int status = WAITING_SERVICE;
        public long createdAt = System.currentTimeMillis();
        public long finishedAt;
        public long cancelledAt;
        public String cancelReason = "";
        public double penalty;
        public final List<Bus> buses = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();

        public double amount() {
            double sum = 0;
            for (Bus b : buses) {
                sum += b.type.price(serviceTypeId);
            }
            return sum;
        }
    }

    /** What the bus service keeps (State.bus). */
    public static final class Book {
        public final List<BusType> types = new ArrayList<>();
        public final List<BusDriver> drivers = new ArrayList<>();
        public final List<BusOrder> orders = new ArrayList<>();

        Book() {
            type(11, "19座中巴", 19, "适合20人以内团体出行", 1200, 700);
            type(12, "35座大巴", 35, "适合35人以内团体出行", 1800, 1000);
            type(13, "49座大巴", 49, "适合50人以内团体出行", 2400, 1400);
        }

        private void type(int id, String name, int seats, String des, int day, int halfDay) {
            BusType t = new BusType();
            t.id = id;
            t.name = name;
            t.seats = seats;
            t.des = des;
            t.dayPrice = day;
            t.halfDayPrice = halfDay;
            types.add(t);
        }

        public BusOrder order(String orderNoGroup) {
            for (BusOrder o : orders) {
                if (o.orderNoGroup.equals(orderNoGroup)) {
                    return o;
                }
            }
            return null;
        }
    }

    private BusApi() {
    }

    static void register(StubServer s) {
        bus(s, "/passenger/car/type/list", false, (r, st) -> types(s, r, st));
        bus(s, "/passenger/base/price/list", false, BusApi::prices);
        bus(s, "/passenger/cancel/reason/list", false, BusApi::reasons);
        bus(s, "/passenger/order/place", true, BusApi::place);
        bus(s, "/passenger/order/list", true, BusApi::trips);
        bus(s, "/passenger/order/pending", true, BusApi::pending);
        bus(s, "/passenger/order/driver/list", true, BusApi::drivers);
        bus(s, "/passenger/order/message/list", true, BusApi::messages);
        bus(s, "/passenger/cancel/order/send", true, BusApi::cancelAdvance);
        bus(s, "/passenger/cancel/order", true, BusApi::cancel);
    }

    /** Serves a bus path: signature first, then (when asked) the car-token's user. */
    private static void bus(StubServer s, String path, boolean login, StubServer.Handler h) {
        s.route(BASE + path, Auth.NONE, (r, st) -> {
            if (!sign(r.params).equals(r.headers.getOrDefault("car-sign", ""))) {
                StubServer.log("bus " + path + " refused: car-sign does not match the form");
                return reply(BAD_SIGN, "签名错误", new ArrayList<>());
            }
            r.user = st.userByToken(r.headers.getOrDefault("car-token", ""));
            if (login && r.user == null) {
                return reply(NOT_LOGGED_IN, "请先登录", new ArrayList<>());
            }
            return h.handle(r, st);
        });
    }

    /** The signature BusHttpRequestHelper sends (SignUtils.generateAppSign of the form with APP_KEY). */
    public static String sign(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(APP_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> reply(int code, String message, List<Object> data) {
        return Json.obj("responseCode", code, "responseMessage", message, "data", data);
    }

    static Map<String, Object> done(List<Object> data) {
        return reply(OK, "成功", data);
    }

    /** cityId: the bus types (BusCarTypeBean) of a served city. */
    static Object types(StubServer s, Req r, State st) {
        if (st.city(r.str("cityId")) == null) {
            return reply(BAD_PARAMS, "该城市暂未开通巴士服务", new ArrayList<>());
        }
        List<Object> l = new ArrayList<>();
        for (BusType t : st.bus.types) {
            l.add(Json.obj("id", t.id, "cityId", Integer.parseInt(r.str("cityId")), "name", t.name, "seats", t.seats,
                    "des", t.des, "status", 1, "icon", s.httpBase() + "img/bus_" + t.id + ".png?w=96&h=64",
                    "iconed", s.httpBase() + "img/bus_" + t.id + "_on.png?w=96&h=64"));
        }
        return done(l);
    }

    /** cityId: a price row (BusBasePriceBean) per bus type and hire kind. */
    static Object prices(Req r, State st) {
        if (st.city(r.str("cityId")) == null) {
            return reply(BAD_PARAMS, "该城市暂未开通巴士服务", new ArrayList<>());
        }
        int cityId = Integer.parseInt(r.str("cityId"));
        List<Object> l = new ArrayList<>();
        for (BusType t : st.bus.types) {
            l.add(Json.obj("cityId", cityId, "groupId", t.id, "serviceId", DAY, "basePrice", t.dayPrice,
                    "includeMileage", 200, "includeMinute", 480));
            l.add(Json.obj("cityId", cityId, "groupId", t.id, "serviceId", HALF_DAY, "basePrice", t.halfDayPrice,
                    "includeMileage", 100, "includeMinute", 240));
        }
        return done(l);
    }

    static Object reasons(Req r, State st) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            l.add(Json.obj("id", i + 1, "season", REASONS[i], "createBy", "system", "createDate", 0L,
                    "updateBy", "system", "updateDate", ""));
        }
        return done(l);
    }

    /**
     * cityId, serviceTypeId 10/20, bookingDate (ms, ahead of now), bookingStartAddr/Point,
     * bookingEndAddr/Point, bookingGroupids (a bus type id per bus, "11,11,13"): the order with a
     * free driver of the city for every bus.
     */
    static Object place(Req r, State st) {
        int type = r.integer("serviceTypeId", 0);
        long when = parseLong(r.str("bookingDate"));
        if (st.city(r.str("cityId")) == null || (type != DAY && type != HALF_DAY)
                || r.str("bookingStartAddr").isEmpty() || r.str("bookingGroupids").isEmpty()) {
            return reply(BAD_PARAMS, "订单信息不完整", new ArrayList<>());
        }
        if (when < System.currentTimeMillis()) {
            return reply(BAD_PARAMS, "用车时间已过，请重新选择", new ArrayList<>());
        }
        String[] ids = r.str("bookingGroupids").split(",");
        if (ids.length > MAX_BUSES) {
            return reply(BAD_PARAMS, "一次最多预订" + MAX_BUSES + "辆车", new ArrayList<>());
        }
        BusOrder o = new BusOrder();
        o.orderId = st.nextId();
        o.orderNoGroup = "BG" + o.orderId;
        o.phone = r.user.phone;
        o.userId = parseInt(r.user.customerId);
        o.cityId = r.str("cityId");
        o.serviceTypeId = type;
        o.bookingDate = when;
        o.startAddr = r.str("bookingStartAddr");
        o.startPoint = r.str("bookingStartPoint");
        o.endAddr = r.str("bookingEndAddr");
        o.endPoint = r.str("bookingEndPoint");
        for (String id : ids) {
            BusType t = type(st, parseInt(id.trim()));
            BusDriver d = t == null ? null : freeDriver(st, o.cityId, t.id);
            if (d == null) {
                for (Bus b : o.buses) {
                    b.driver.busy = false;
                }
                return t == null ? reply(BAD_PARAMS, "车型不存在", new ArrayList<>())
                        : reply(NO_BUS, t.name + "车辆不足，请减少数量或更换车型", new ArrayList<>());
            }
            d.busy = true;
            Bus b = new Bus();
            b.orderId = st.nextId();
            b.orderNo = o.orderNoGroup + "-" + (o.buses.size() + 1);
            b.type = t;
            b.driver = d;
            o.buses.add(b);
        }
        st.bus.orders.add(o);
        message(st, o, "订单已提交，共" + o.buses.size() + "辆车");
        for (Bus b : o.buses) {
            message(st, o, b.type.name + " " + b.driver.licensePlates + " " + b.driver.driverName + "已接单");
        }
        StubServer.log("bus order " + o.orderNoGroup + " " + r.str("bookingGroupids") + " total " + o.amount());
        return done(Json.arr(Json.obj("orderId", o.orderId, "orderNoGroup", o.orderNoGroup,
                "estimatedAmount", o.amount(), "status", o.status)));
    }

    /** isCurrentOrHistory 1 (running) or 2 (finished, cancelled), pageNum, pageSize: the user's trips, latest first. */
    static Object trips(Req r, State st) {
        boolean history = r.integer("isCurrentOrHistory", 1) == 2;
        List<BusOrder> mine = new ArrayList<>();
        for (BusOrder o : st.bus.orders) {
            if (o.phone.equals(r.user.phone) && (o.status >= FINISHED) == history) {
                mine.add(0, o);
            }
        }
        int size = Math.max(1, r.integer("pageSize", 20));
        int from = (Math.max(1, r.integer("pageNum", 1)) - 1) * size;
        List<Object> l = new ArrayList<>();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            BusOrder o = mine.get(i);
            boolean rated = true;
            for (Bus b : o.buses) {
                rated &= b.evaluation != 0;
            }
            l.add(Json.obj("orderNoGroup", o.orderNoGroup, "serviceTypeId", o.serviceTypeId, "status", o.status,
                    "bookingDate", time(o.bookingDate), "bookingStartAddr", o.startAddr, "factStartAddr", "",
                    "updateDate", time(o.finishedAt), "cancelTime", time(o.cancelledAt),
                    "cancelorderPenalty", o.penalty, "actualPayAmount", o.status == FINISHED ? o.amount() : 0.0,
                    "evaluation", o.status == FINISHED && !rated ? 0 : 1));
        }
        return done(l);
    }

    /** orderNoGroup: the order (BusPendingBean) with a line per bus type: model, count, unit price. */
    static Object pending(Req r, State st) {
        BusOrder o = mine(r, st);
        if (o == null) {
            return reply(NO_ORDER, "订单不存在", new ArrayList<>());
        }
        List<Object> lines = new ArrayList<>();
        for (BusType t : st.bus.types) {
            int n = 0;
            for (Bus b : o.buses) {
                n += b.type == t ? 1 : 0;
            }
            if (n > 0) {
                lines.add(Json.obj("busCarModel", t.name, "busCarNum", n, "busCarPrice", (double) t.price(o.serviceTypeId)));
            }
        }
        return done(Json.arr(Json.obj("bookingDate", time(o.bookingDate), "bookingStartAddr", o.startAddr,
                "bookingEndAddr", o.endAddr, "status", o.status, "factOrderList", lines)));
    }

    /** orderNoGroup: a row (BusWaitPayBean) per bus with its driver. */
    static Object drivers(Req r, State st) {
        BusOrder o = mine(r, st);
        if (o == null) {
            return reply(NO_ORDER, "订单不存在", new ArrayList<>());
        }
        List<Object> l = new ArrayList<>();
        for (Bus b : o.buses) {
            double price = b.type.price(o.serviceTypeId);
            l.add(Json.obj("orderId", b.orderId, "orderNo", b.orderNo, "busCarModel", b.type.name,
                    "driverName", b.driver.driverName, "licensePlates", b.driver.licensePlates,
                    "bookingDate", time(o.bookingDate), "factStartAddr", o.startAddr, "status", o.status,
                    "estimatedAmount", price, "actualPayAmount", o.status == FINISHED ? price : 0.0,
                    "evaluation", b.evaluation));
        }
        return done(l);
    }

    /** orderNoGroup: the order's messages (BusMessageBean), oldest first. */
    static Object messages(Req r, State st) {
        BusOrder o = mine(r, st);
        if (o == null) {
            return reply(NO_ORDER, "订单不存在", new ArrayList<>());
        }
        List<Object> l = new ArrayList<>();
        for (Message m : o.messages) {
            l.add(Json.obj("messageId", m.messageId, "createDate", time(m.at), "messageContent", m.content,
                    "status", o.status, "bookingUserId", o.userId, "orderId", o.orderId, "orderNo", o.orderNoGroup));
        }
        return done(l);
    }

    /** orderId: what cancelling would cost (CancelAdvanceBean); isSend 1 when drivers are already on it. */
    static Object cancelAdvance(Req r, State st) {
        BusOrder o = mineById(r, st);
        if (o == null || o.status >= FINISHED) {
            return reply(NO_ORDER, "订单不存在或已结束", new ArrayList<>());
        }
        double penalty = penalty(o);
        String content = penalty > 0 ? "距用车时间不足2小时，取消订单将收取违约金" + money(penalty) + "元，确定取消吗？"
                : "司机已为您预留车辆，确定取消订单吗？";
        return done(Json.arr(Json.obj("content", content, "isSend", o.buses.isEmpty() ? 0 : 1)));
    }

    /** orderId, reasonId: cancels the order (BusCancelBean), charging the penalty; its drivers are free again. */
    static Object cancel(Req r, State st) {
        BusOrder o = mineById(r, st);
        if (o == null || o.status >= FINISHED) {
            return reply(NO_ORDER, "订单不存在或已结束", new ArrayList<>());
        }
        int reason = r.integer("reasonId", 0);
        if (reason < 1 || reason > REASONS.length) {
            return reply(BAD_PARAMS, "请选择取消原因", new ArrayList<>());
        }
        o.penalty = penalty(o);
        o.cancelledAt = System.currentTimeMillis();
        o.cancelReason = REASONS[reason - 1];
        o.status = CANCELLED;
        free(o);
        message(st, o, "订单已取消");
        return done(Json.arr(Json.obj("cancelDate", time(o.cancelledAt), "cancelReason", o.cancelReason,
                "deductPrice", money(o.penalty), "bookingStartAddr", o.startAddr, "bookingStartPoint", o.startPoint,
                "bookingEndAddr", o.endAddr, "bookingEndPoint", o.endPoint)));
    }

    /** Ends the order's hire at its quoted fare; its drivers are free again. */
    public static void finish(State st, BusOrder o) {
        o.finishedAt = System.currentTimeMillis();
        o.status = FINISHED;
        free(o);
        message(st, o, "行程已结束，费用" + money(o.amount()) + "元");
    }

    private static double penalty(BusOrder o) {
        return o.bookingDate - System.currentTimeMillis() < PENALTY_WINDOW_MS ? Math.round(o.amount() * PENALTY_RATE) : 0;
    }

    private static void free(BusOrder o) {
        for (Bus b : o.buses) {
            b.driver.busy = false;
        }
    }

    private static void message(State st, BusOrder o, String text) {
        Message m = new Message();
        m.messageId = st.nextId();
        m.at = System.currentTimeMillis();
        m.content = text;
        o.messages.add(m);
    }

    private static BusOrder mine(Req r, State st) {
        BusOrder o = st.bus.order(r.str("orderNoGroup"));
        return o != null && o.phone.equals(r.user.phone) ? o : null;
    }

    private static BusOrder mineById(Req r, State st) {
        for (BusOrder o : st.bus.orders) {
            if (String.valueOf(o.orderId).equals(r.str("orderId")) && o.phone.equals(r.user.phone)) {
                return o;
            }
        }
        return null;
    }

    private static BusType type(State st, int id) {
        for (BusType t : st.bus.types) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static final String[] SURNAMES = {"赵", "钱", "孙", "周", "吴", "郑"};

    /** A free driver of the type in the city; each city has two drivers a type, made when first asked. */
    private static BusDriver freeDriver(State st, String cityId, int typeId) {
        List<BusDriver> ofCity = new ArrayList<>();
        for (BusDriver d : st.bus.drivers) {
            if (d.cityId.equals(cityId)) {
                ofCity.add(d);
            }
        }
        if (ofCity.isEmpty()) {
            int n = 0;
            for (BusType t : st.bus.types) {
                for (int i = 0; i < 2; i++, n++) {
                    BusDriver d = new BusDriver();
                    d.driverId = 90000 + parseInt(cityId) * 100 + n;
                    d.cityId = cityId;
                    d.typeId = t.id;
                    d.driverName = SURNAMES[n % SURNAMES.length] + "师傅";
                    d.driverPhone = String.format("137%04d%04d", parseInt(cityId), n + 1);
                    d.licensePlates = plateOf(cityId) + String.format("%05d", 20000 + n * 173);
                    st.bus.drivers.add(d);
                    ofCity.add(d);
                }
            }
        }
        for (BusDriver d : ofCity) {
            if (d.typeId == typeId && !d.busy) {
                return d;
            }
        }
        return null;
    }

    private static String plateOf(String cityId) {
        switch (cityId) {
            case "2":
                return "沪B";
            case "3":
                return "粤A";
            case "4":
                return "粤B";
            default:
                return "京B";
        }
    }

    /** Epoch ms as Beijing time, "" for 0. */
    private static String time(long ms) {
        if (ms <= 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(ms));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
