package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.Auth;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * Airport pickup ("3") and drop-off ("5"): the flight lookup over a small timetable of daily
 * flights, and the four order routes (personal and company, pickup and drop-off). A pickup
 * starts at an airport of the order's city, a drop-off ends at one; a flight given with the order
 * must be in the timetable and use that airport.
 */
final class AirportApi {

    /** A company-paid order above this amount asks the rider to confirm (code 135). */
    static final double COMPANY_ORDER_LIMIT = 300;
    /** How far from an airport's point a pickup start or drop-off end may lie, in km. */
    static final double AIRPORT_KM = 3;

    /** A daily flight: number, departure airport code and time, arrival airport code and time. */
    static final class Flight {
        final String number;
        final String dep;
        final String depTime;
        final String arr;
        final String arrTime;

        Flight(String number, String dep, String depTime, String arr, String arrTime) {
            this.number = number;
            this.dep = dep;
            this.depTime = depTime;
            this.arr = arr;
            this.arrTime = arrTime;
        }
    }

    /** Airports of cities the service does not run in: code, city. */
    private static final String[][] OTHER_AIRPORTS = {
            {"HAK", "海口"},
    };

    static final Map<String, Flight> FLIGHTS = new LinkedHashMap<>();

    static {
        flight("CA1501", "PEK", "07:30", "SHA", "09:45");
        flight("MU5100", "SHA", "08:00", "PEK", "10:15");
        flight("CZ3099", "CAN", "09:00", "PKX", "12:10");
        flight("ZH9507", "SZX", "13:20", "PVG", "15:40");
        flight("MU5301", "PVG", "18:00", "CAN", "20:25");
        flight("HU7181", "PEK", "08:10", "HAK", "12:05");
    }

    private static void flight(String number, String dep, String depTime, String arr, String arrTime) {
        FLIGHTS.put(number, new Flight(number, dep, depTime, arr, arrTime));
    }

    private AirportApi() {
    }

    static void register(StubServer s) {
        s.api("/plane/flightInfoV301", Auth.NONE, AirportApi::flightInfo);
        s.api("/newAirFetch", Auth.REQUIRED, (r, st) -> placeOrder(r, st, true, false));
        s.api("/bussAirJie", Auth.REQUIRED, (r, st) -> placeOrder(r, st, true, true));
        s.api("/newAirDeliver", Auth.REQUIRED, (r, st) -> placeOrder(r, st, false, false));
        s.api("/bussAirSong", Auth.REQUIRED, (r, st) -> placeOrder(r, st, false, true));
    }

    /**
     * date ("yyyy-MM-dd"), planeNumber, type (1: pickup, the arrival airport; 0: drop-off, the
     * departure airport): the flight on that day (none for an unknown number), or 115 when the
     * airport's city is not served.
     */
    static Object flightInfo(Req r, State st) {
        String number = r.str("planeNumber").trim().toUpperCase(Locale.ROOT);
        Flight f = FLIGHTS.get(number);
        Date[] times = f == null ? null : times(f, r.str("date"));
        if (f == null || times == null) {
            return Json.ok("planeNumber", number, "msg", "", "flightMapList", Json.arr());
        }
        boolean pickup = !"0".equals(r.str("type"));
        String code = pickup ? f.arr : f.dep;
        State.City city = cityOfAirport(st, code);
        if (city == null) {
            return Json.ok("returnCode", "115", "planeNumber", number, "msg", "抱歉，该航班到达城市暂未开通服务",
                    "flightMapList", Json.arr());
        }
        State.Airport a = airport(city, code);
        SimpleDateFormat out = gmt8("yyyy-MM-dd HH:mm:ss");
        return Json.ok("planeNumber", number, "msg", "", "flightMapList", Json.arr(Json.obj(
                "planeNumber", number, "depCode", f.dep, "arrCode", f.arr,
                "flightDep", cityName(st, f.dep), "flightArr", cityName(st, f.arr),
                "airportName", a.airportName, "airportId", a.airportId, "terminal", "T2", "state", "计划",
                "cityName", city.cityName, "location", a.lon + "," + a.lat,
                "locationLa", String.valueOf(a.lat), "locationLo", String.valueOf(a.lon),
                "locationBD", a.lon + "," + a.lat,
                "locationLaBD", String.valueOf(a.lat), "locationLoBD", String.valueOf(a.lon),
                "planDate", out.format(times[0]), "arrDate", out.format(times[1]))));
    }

    /**
     * The airport order. The estimate quoted must be a live one of the same car group and city
     * (else 157), and not taken by an open order (162). The airport end must lie at an airport of
     * the city and a flight given must be known and use that airport (else 106), as must the
     * rider's current point be a latitude and longitude (106). Then the pay checks: company 135
     * over the single-order limit, 146 over the quota; the booker paying for others 147; own pay
     * 136 in debt, 140 short of the fare. 0, 135, 140 and 146 create the order (status 10).
     */
    static Object placeOrder(Req r, State st, boolean pickup, boolean company) {
        State.User u = r.user;
        State.Estimate e = st.estimates.get(r.str("estimatedId"));
        if (e == null || !e.groupId.equals(r.str("groupIds")) || !e.cityId.equals(r.str("cityId"))) {
            return Json.code("157");
        }
        for (State.Order o : st.ordersOf(u.phone)) {
            if (o.isOpen() && e.estimatedId.equals(o.estimatedId)) {
                return Json.code("162");
            }
        }
        double airportLa = r.dbl(pickup ? "bookingStartPointLa" : "bookingEndPointLa", 0);
        double airportLo = r.dbl(pickup ? "bookingStartPointLo" : "bookingEndPointLo", 0);
        State.Airport at = null;
        for (State.Airport a : st.city(e.cityId).airports) {
            if (State.distanceKm(airportLa, airportLo, a.lat, a.lon) <= AIRPORT_KM) {
                at = a;
            }
        }
        String number = r.str("airlineNum");
        if (at == null) {
            return Json.code("106");
        }
        if (!number.isEmpty() && !"-1".equals(number)) {
            Flight f = FLIGHTS.get(number);
            if (f == null || !at.airportCode.equals(pickup ? f.arr : f.dep)) {
                return Json.code("106");
            }
        }
        // The current point comes reversed, as the interface has it: Lo the latitude, La the longitude.
        if (!r.str("bookingCurrentPointLo").isEmpty() && (Math.abs(r.dbl("bookingCurrentPointLo", 999)) > 90
                || Math.abs(r.dbl("bookingCurrentPointLa", 999)) > 180)) {
            return Json.code("106");
        }

        double amount = r.dbl("estimatedAmount", e.amount);
        boolean forOthers = "1".equals(r.str("isOrderOthers"));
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
        } else if (!"1".equals(payFlag)) {
            if (u.balance < 0) {
                return Json.code("136");
            }
            if (u.balance < amount) {
                code = "140";
            }
        }

        State.Order o = OrderApi.place(r, st, u, e, "A" + gmt8("yyMMdd").format(new Date()), pickup ? 3 : 5,
                payFlag, amount, (long) r.dbl("bookingDate", System.currentTimeMillis() / 1000));
        StubServer.log("airport order " + o.orderNo + " " + o.serviceTypeId + " " + number + " " + o.startAddr
                + " -> " + o.endAddr + " " + amount);
        return OrderApi.placed(code, o, String.valueOf(o.serviceTypeId), u);
    }

    /** Departure and arrival on the day (Beijing time); an arrival before the departure is next day. */
    private static Date[] times(Flight f, String day) {
        SimpleDateFormat in = gmt8("yyyy-MM-dd HH:mm");
        in.setLenient(false);
        try {
            Date dep = in.parse(day + " " + f.depTime);
            Date arr = in.parse(day + " " + f.arrTime);
            if (arr.before(dep)) {
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                c.setTime(arr);
                c.add(Calendar.DAY_OF_MONTH, 1);
                arr = c.getTime();
            }
            return new Date[]{dep, arr};
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat gmt8(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    private static State.City cityOfAirport(State st, String code) {
        for (State.City c : st.cities) {
            if (airport(c, code) != null) {
                return c;
            }
        }
        return null;
    }

    private static State.Airport airport(State.City c, String code) {
        for (State.Airport a : c.airports) {
            if (a.airportCode.equals(code)) {
                return a;
            }
        }
        return null;
    }

    private static String cityName(State st, String code) {
        State.City c = cityOfAirport(st, code);
        if (c != null) {
            return c.cityName;
        }
        for (String[] a : OTHER_AIRPORTS) {
            if (a[0].equals(code)) {
                return a[1];
            }
        }
        return code;
    }
}
