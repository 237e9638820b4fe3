package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * One HTTP request as a handler sees it: the path under the API base, the form fields (query
 * string and form-encoded body, decoded once), the headers, and the user its token belongs to.
 */
public final class Req {

    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    /** The user of the request's token, or null (no token, or one the server does not know). */
    public State.User user;

    Req(String method, String path, Map<String, String> params, Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
    }

    /** A form field as sent, or "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /**
     * A free-text field: the app URL-encodes it before the form encoding, so it is decoded once
     * more here (the fields marked enc2 in the endpoint catalogue).
     */
    public String text(String name) {
        return decode(str(name));
    }

    public double dbl(String name, double fallback) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String token() {
        return str("token");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Parses "a=1&b=2" into the map, decoding each part once. */
    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }
}
