package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * Its in-memory state: users and their tokens by phone, SMS and picture codes, the served
 * cities with their airports, the car groups and their rates, the drivers, orders and fare
 * estimates. Handlers run while holding this object's lock (StubServer and SocketHub take it).
 */
public final class State {

    /** Average city speed used to turn a distance into minutes. */
    public static final double AVERAGE_KMH = 30.0;
    /** How long an SMS code stays valid. */
    public static final long SMS_VALID_MS = 5 * 60 * 1000L;
    /** Wrong tries that use up an SMS code (code 185). */
    public static final int SMS_MAX_WRONG = 5;
    /** SMS codes a phone gets before a picture code is asked for (code 202). */
    public static final int SMS_BEFORE_PICTURE = 5;

    public static final class User {
        public String phone;
        public String customerId;
        public String token;
        public String name = "";
        public String sex = "1";
        public String cityId = "";
        public String cityName = "";
        public boolean registered;
        public int doorman;
        public int pushStatus = 1;
        /** Wallet balance in yuan (OrderApi: 136 in debt, 140 short of the fare). */
        public double balance = 500;
        /** Company credit left for company-paid orders (OrderApi: 146 beyond it). */
        public double companyQuota = 1000;
    }

    public static final class SmsCode {
        public String code;
        public long sentAt;
        public int wrongTries;
    }

    public static final class Airport {
        public String airportId;
        public String airportName;
        public String airportCode;
        public double lat;
        public double lon;
    }

    public static final class City {
        public String cityId;
        public String cityName;
        public String citySpell;
        public String letter;
        public String code;
        public double centreLa;
        public double centreLo;
        public List<Airport> airports = new ArrayList<>();
        public List<String> groupIds = new ArrayList<>();
        /** Minimum lead time of a booked ride, in minutes. */
        public int sjsdTime = 30;
        public boolean dailyOpen = true;
        /** Several-days pickup offered (the city list's multiStatus "0"). */
        public boolean multiOpen = true;
        /** Discount percent (100 = none), its prompt and whether the prompt shows. */
        public String discountRate = "100";
        public String discountPrompt = "";
        public boolean discountPromptOpen;
    }

    public static final class CarGroup {
        public String groupId;
        public String groupName;
        public String subHead;
        public String memo;
        public double base;
        public double perKm;
        public int dayPrice;
        public int halfDayPrice;

        /** Fare in whole yuan: base + per-km rate x distance. */
        public long fare(double km) {
            return Math.round(base + perKm * km);
        }
    }

    public static final class Driver {
        public int driverId;
        public String driverName;
        public String driverPhone;
        public String licensePlates;
        public String groupId;
        public String modelDetail;
        public String color;
        public String score;
        public String cityId;
        public double lat;
        public double lon;
        public double bearing;
        public boolean busy;
    }

    /** An order; later areas add the fields their endpoints keep. */
    public static final class Order {
        public String orderId;
        public String orderNo;
        public String phone;
        public String cityId;
        public int serviceTypeId;
        /** Status as in the app's Constants.getStatus: 10 booked ... 50 done, 60 cancelled. */
        public int status = 10;
        /** "-1" company pays, "0" booker, "1" rider. */
        public String payFlag = "0";
        public long createdAt = System.currentTimeMillis();
        /** The normal-car order (OrderApi): car group, quoted estimate, booking time in seconds. */
        public String groupId = "";
        public String estimatedId = "";
        public double amount;
        public long bookingDate;
        public String riderName = "";
        public String riderPhone = "";
        public String startAddr = "";
        public String endAddr = "";
        public double startLa, startLo, endLa, endLo;
        /** "2": only the drivers in bookingDrivers may take it; "1": any driver. */
        public String isOtherDrivers = "1";
        public List<Integer> bookingDrivers = new ArrayList<>();
        /** The driver who took it, 0 while none did. */
        public int driverId;
        /** Why it was cancelled ("150": no driver found). */
        public String cancelType = "";
        /** A charter's cancel (CharterApi): the reason the rider chose, the penalty it cost. */
        public String cancelReason = "";
        public double penalty;
        /** Doorman orders: "1" balance, "2" cash. */
        public String doormanPayMethod = "";
        /** Trips (TripApi): the fare paid and still owed (status 44), when the ride ended, hidden from history. */
        public double paid;
        public double due;
        public long finishedAt;
        public boolean hidden;
        /** The wallet coupon used on the fare (TripApi), 0 for none, and what it takes off. */
        public int couponsId;
        public double couponAmount;
        /** Ratings by the orderNo rated: the order's own, a charter car's or a several-days day's (TripApi). */
        public final Map<String, Rating> ratings = new LinkedHashMap<>();
        /** The fare dispute (TripApi), null while none was filed. */
        public Dissent dissent;
        /** A charter's drivers, one a car (CharterApi); a several-days order's days, "yyyy-MM-dd". */
        public final List<Integer> carDriverIds = new ArrayList<>();
        public final List<String> days = new ArrayList<>();

        /** Still running or unpaid: not yet settled (45), done (50), disputed (55) or cancelled (60). */
        public boolean isOpen() {
            return status > 0 && status < 45;
        }
    }

    /** A driver's rating (TripApi): 1 to 5 stars, the tags picked, the rider's words. */
    public static final class Rating {
        public int driverId;
        public int score;
        public String evaluate = "";
        public String memo = "";
    }

    /** A fare dispute (TripApi) and how the back office settled it. */
    public static final class Dissent {
        public String typeId = "";
        public String type = "";
        public String memo = "";
        public String reductionAmount = "0.00";
        public String reductionType = "处理中";
        public String reductionMemo = "客服将在24小时内处理您的异议";
    }

    public static final class Estimate {
        public String estimatedId;
        public String phone;
        public String cityId;
        public String groupId;
        public long amount;
        public double km;
        public int minutes;
    }

    /** A rider the user (owner, a phone) ordered for. */
    public static final class Rider {
        public int id;
        public String owner;
        public String psnName;
        public String psnPhone;
    }

    /** A place of a user (owner, a phone); type as in the address endpoints. */
    public static final class Address {
        public int addrId;
        public String owner;
        public String type;
        public String poiId = "";
        public String addrName = "";
        public String address = "";
        public String cityName = "";
        public double la;
        public double lo;
    }

    /** The latest app version (HomeApi's mobileVersion): its versionCode, forced or optional, its memo. */
    public static final class Version {
        /** The manifest's versionCode by default: the running build is up to date. */
        public int versionNo = 1;
        public boolean forced;
        public String memo = "";
        /** False when the package is gone from the server: its URL answers 404. */
        public boolean packaged = true;
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** SMS codes sent per phone since its last picture check. */
    public final Map<String, Integer> smsSent = new HashMap<>();
    public final Map<String, String> pictureCodes = new HashMap<>();
    public final List<City> cities = new ArrayList<>();
    public final Map<String, CarGroup> carGroups = new LinkedHashMap<>();
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** The bus service's types, drivers and orders (BusApi). */
    public final BusApi.Book bus = new BusApi.Book();
    public final Map<String, Estimate> estimates = new HashMap<>();
    /** History riders, saved places (3 starred, 4 home, 5 company) and picked places (1, 2). */
    public final List<Rider> riders = new ArrayList<>();
    public final List<Address> savedAddresses = new ArrayList<>();
    public final List<Address> historyAddresses = new ArrayList<>();
    /** Drivers each user (by phone) blocked, or dropped from the history list. */
    public final Map<String, Set<Integer>> blockedDrivers = new HashMap<>();
    public final Map<String, Set<Integer>> forgottenDrivers = new HashMap<>();
    /** The wallet: recharges, cards, coupons, invoices, invitations, ride preferences (WalletApi). */
    public final WalletState wallet = new WalletState();
    /** A waiting order gets a free driver after this long; with none, it is cancelled after noDriverMs. */
    public long dispatchAfterMs = 10000;
    public long noDriverMs = 60000;
    /** Heartbeat period the socket tells the app, in ms. */
    public int heartMs = 3000;
    /** The overseas service switch of the settings query. */
    public boolean overseasOpen;
    public volatile Version latestVersion = new Version();

    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    public State() {
        seed();
    }

    public synchronized int nextId() {
        return ++seq;
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /** A mainland mobile number: 11 digits starting 1[3-9]. */
    public static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    /** Gives the user a fresh token; the previous one stops working. */
    public void issueToken(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = newToken();
        usersByToken.put(u.token, u);
    }

    public void dropToken(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
            u.token = null;
        }
    }

    public City city(String cityId) {
        for (City c : cities) {
            if (c.cityId.equals(cityId)) {
                return c;
            }
        }
        return null;
    }

    /** A city by name, with or without its trailing "市". */
    public City cityByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (City c : cities) {
            if (c.cityName.equals(n)) {
                return c;
            }
        }
        return null;
    }

    /** The served city whose centre is nearest to the point, within 100 km, or null. */
    public City cityNear(double lat, double lon) {
        City best = null;
        double bestKm = 100;
        for (City c : cities) {
            double km = distanceKm(lat, lon, c.centreLa, c.centreLo);
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    public List<Order> ordersOf(String phone) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) {
            if (o.phone.equals(phone)) {
                l.add(o);
            }
        }
        return l;
    }

    /** Great-circle distance in km (haversine, mean earth radius). */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0088;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static int minutesFor(double km) {
        return (int) Math.max(1, Math.ceil(km / AVERAGE_KMH * 60));
    }

    private void seed() {
        group("1", "经济型", "大众帕萨特等", "4座", 10, 2.0, 600, 350);
        group("2", "舒适型", "奥迪A6L等", "4座", 14, 2.6, 800, 450);
        group("3", "商务型", "别克GL8等", "6座", 20, 3.5, 1000, 600);
        group("4", "豪华型", "奔驰S级等", "4座", 30, 5.0, 1500, 900);

        City bj = city("1", "北京", "beijing", "B", "010", 39.908823, 116.397470, "京A", "1,2,3,4");
        airport(bj, "101", "北京首都国际机场", "PEK", 40.079900, 116.603100);
        airport(bj, "102", "北京大兴国际机场", "PKX", 39.509800, 116.410500);
        City sh = city("2", "上海", "shanghai", "S", "021", 31.230416, 121.473701, "沪A", "1,2,3,4");
        airport(sh, "201", "上海浦东国际机场", "PVG", 31.144300, 121.808300);
        airport(sh, "202", "上海虹桥国际机场", "SHA", 31.197900, 121.336300);
        sh.discountRate = "90";
        sh.discountPrompt = "预估价9折";
        sh.discountPromptOpen = true;
        City gz = city("3", "广州", "guangzhou", "G", "020", 23.129110, 113.264385, "粤A", "1,2,3");
        airport(gz, "301", "广州白云国际机场", "CAN", 23.392400, 113.298800);
        City sz = city("4", "深圳", "shenzhen", "S", "0755", 22.543096, 114.057865, "粤B", "1,2,3");
        airport(sz, "401", "深圳宝安国际机场", "SZX", 22.639300, 113.810700);
        sz.dailyOpen = false;
    }

    private void group(String id, String name, String subHead, String memo, double base, double perKm,
                       int day, int halfDay) {
        CarGroup g = new CarGroup();
        g.groupId = id;
        g.groupName = name;
        g.subHead = subHead;
        g.memo = memo;
        g.base = base;
        g.perKm = perKm;
        g.dayPrice = day;
        g.halfDayPrice = halfDay;
        carGroups.put(id, g);
    }

    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨"};
    private static final String[] MODELS = {"", "大众帕萨特", "奥迪A6L", "别克GL8", "奔驰S级"};

    /** Adds a city and six idle drivers 0.4 to 2.9 km around its centre. */
    private City city(String id, String name, String spell, String letter, String code, double la, double lo,
                      String platePrefix, String groups) {
        City c = new City();
        c.cityId = id;
        c.cityName = name;
        c.citySpell = spell;
        c.letter = letter;
        c.code = code;
        c.centreLa = la;
        c.centreLo = lo;
        for (String g : groups.split(",")) {
            c.groupIds.add(g);
        }
        cities.add(c);
        for (int i = 0; i < 6; i++) {
            Driver d = new Driver();
            d.driverId = Integer.parseInt(id) * 1000 + i + 1;
            d.driverName = SURNAMES[i] + "师傅";
            d.driverPhone = String.format("139%04d%04d", Integer.parseInt(id), i + 1);
            d.licensePlates = platePrefix + String.format("%05d", 10000 + d.driverId % 1000 * 37);
            d.groupId = c.groupIds.get(i % c.groupIds.size());
            d.modelDetail = MODELS[Integer.parseInt(d.groupId)];
            d.color = i % 2 == 0 ? "黑色" : "白色";
            d.score = "4." + (9 - i % 3);
            d.cityId = id;
            double km = 0.4 + 0.5 * i;
            double bearing = 60.0 * i + 15;
            d.lat = la + km / 111.32 * Math.cos(Math.toRadians(bearing));
            d.lon = lo + km / (111.32 * Math.cos(Math.toRadians(la))) * Math.sin(Math.toRadians(bearing));
            d.bearing = (bearing + 90) % 360;
            drivers.add(d);
        }
        return c;
    }

    private void airport(City c, String id, String name, String code, double lat, double lon) {
        Airport a = new Airport();
        a.airportId = id;
        a.airportName = name;
        a.airportCode = code;
        a.lat = lat;
        a.lon = lon;
        c.airports.add(a);
    }
}
