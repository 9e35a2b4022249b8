// A stand-in for the app's backend (JSON under api/v1/...) and for the SIM gateway the backend
// reaches through api/v1/call_card_api (XML), because neither service can be had here. It listens
// on 127.0.0.1 only, keeps users, tokens and the users' SIM cards in memory and reads its fixed data
// (countries, call rates, landline numbers, zones, GPRS packages, the SIM cards the gateway knows
// with their records) from a JSON data file given at start. It never contacts the gateway host
// named in the url field; it answers from the query of that url itself.
// Start: java com.elbefen.standin.StandInBackend <port, 0 = any free> <data file>
package com.elbefen.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBackend {

    /** The profile fields, named as ApiCall's register form fields. */
    private static final String[] PROFILE_FIELDS = {"title", "firstname", "lastname", "birthsdate", "address", "zip",
            "city", "country", "document", "document_no", "phone", "mobile", "business_name", "email"};
    private static final String[] EDITABLE_FIELDS = {"title", "firstname", "lastname", "mobile", "phone", "business_name"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:[.,]\\d+)?");
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{6,15}");

    // ---- data file shapes ----
    static class Data {
        List<UserAccount> users = new ArrayList<>();
        List<String> countries = new ArrayList<>();
        List<Rate> callRates = new ArrayList<>();
        List<LandlineCountry> landlineCountries = new ArrayList<>();
        List<Zone> zones = new ArrayList<>();
        List<Sim> sims = new ArrayList<>();
    }

    static class UserAccount {
        String password;
        List<String> cards = new ArrayList<>();
        Map<String, String> profile = new LinkedHashMap<>();
        transient Map<String, String> pendingCodes = new HashMap<>();
        transient Set<String> referred = new HashSet<>();
    }

    static class Rate {
        String from, to, call_price, call_received_price_from, sms_price, gprs_price, xxsim_price, xxsim_sms_price;
        Integer call_received_price_to, extra;
    }

    static class LandlineCountry {
        String country;
        List<String> numbers = new ArrayList<>();
    }

    static class Zone {
        String id, name;
        List<GprsPackage> packages = new ArrayList<>();
    }

    static class GprsPackage {
        String code, name, data, duration, price;
    }

    static class Sim {
        String onum, inum, tsimid, aserviceid, curr, blocked, prepayed, primaryEnum = "", redirect = "";
        BigDecimal balance = BigDecimal.ZERO;
        List<String> secondaryEnums = new ArrayList<>();
        List<Usage> calls = new ArrayList<>(), sms = new ArrayList<>(), sessions = new ArrayList<>();
        List<Transfer> transfers = new ArrayList<>();
        transient LocalDateTime packageUntil;
    }

    /** A call, SMS or data session; each kind uses its own fields. */
    static class Usage {
        String calldate, bnum, duration, ccost, country, inb, outb, cost;
    }

    static class Transfer {
        String type, added, amount;

        Transfer(String type, String added, String amount) {
            this.type = type;
            this.added = added;
            this.amount = amount;
        }
    }

    /** Wrong input: answered as JSON {"message"} with this HTTP status. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, UserAccount> tokens = new HashMap<>();
    private final Set<String> usedOrderIds = new HashSet<>();
    private int nextOrderId = 1;
    private final Data data;
    private final HttpServer server;

    private StandInBackend(int port, String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // No executor: one dispatcher thread handles every request, so the state needs no locking.
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInBackend start(int port, String dataFile) throws IOException {
        return new StandInBackend(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(Integer.parseInt(args[0]), args[1]);
        System.out.println(backend.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api/v1/")) throw new Fail(404, "Not found: " + path);
            String name = path.substring("/api/v1/".length());
            if (name.equals("call_card_api")) {
                user(ex);
                send(ex, 200, "application/xml; charset=utf-8", gateway(need(form, "url")));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(backend(name, ex, form)));
            }
        } catch (Fail f) {
            send(ex, f.status, "application/json; charset=utf-8", gson.toJson(message(f.getMessage())));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(message("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Fail(400, "Malformed form body.");
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String need(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) throw new Fail(422, "The " + key + " field is required.");
        return value.trim();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private JsonObject answer(Object data, String text) {
        JsonObject o = message(text);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Vauthtoken");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()).trim() : null;
    }

    private UserAccount user(HttpExchange ex) {
        String token = token(ex);
        UserAccount user = token == null ? null : tokens.get(token);
        if (user == null) throw new Fail(401, "Unauthenticated.");
        return user;
    }

    private String newToken() {
        return new BigInteger(160, random).toString(36);
    }

    // ---- backend (JSON) ----

    private JsonObject backend(String name, HttpExchange ex, Map<String, String> form) {
        switch (name) {
            case "register": return register(form);
            case "login": return login(form);
            case "forgotpassword": return forgotPassword(form);
            case "logout": return logout(ex);
            case "profile": return answer(userData(null, user(ex)), "Profile fetched.");
            case "editProfile": return editProfile(user(ex), form);
            case "changepassword": return changePassword(user(ex), form);
            case "refer": return refer(user(ex), form);
            case "getCards": {
                UserAccount user = user(ex);
                return cardList(user, user.cards.isEmpty() ? "No SIM card added yet." : "SIM cards fetched.");
            }
            case "sendOtp": return sendOtp(user(ex), form);
            case "verifyOtp": return verifyOtp(user(ex), form);
            case "deleteCard": return deleteCard(user(ex), form);
            case "getCountries": return countries();
            case "getCallRate": return callRate(form);
            case "getLandlineCountries": return landlineCountries();
            case "getLandlineNumbers": return landlineNumbers(form);
            case "zones": return zones();
            case "gprsPackages": return gprsPackages(form);
            case "getClientToken": {
                user(ex);
                Map<String, String> token = new LinkedHashMap<>();
                token.put("client_token", newToken());
                return answer(token, "Client token issued.");
            }
            case "makeTransaction": return makeTransaction(user(ex), form);
            default: throw new Fail(404, "Not found: api/v1/" + name);
        }
    }

    private UserAccount byEmail(String email) {
        for (UserAccount user : data.users) {
            if (email.equalsIgnoreCase(user.profile.get("email"))) return user;
        }
        return null;
    }

    private Map<String, Object> userData(String token, UserAccount user) {
        Map<String, Object> d = new LinkedHashMap<>();
        if (token != null) d.put("token", token);
        d.put("user", user.profile);
        return d;
    }

    private String login(UserAccount user) {
        String token = newToken();
        tokens.put(token, user);
        return token;
    }

    private JsonObject register(Map<String, String> form) {
        String email = need(form, "email");
        String password = need(form, "password");
        need(form, "firstname");
        need(form, "lastname");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "The email must be a valid email address.");
        if (byEmail(email) != null) throw new Fail(409, "The email has already been taken.");
        UserAccount user = new UserAccount();
        for (String field : PROFILE_FIELDS) user.profile.put(field, form.containsKey(field) ? form.get(field).trim() : "");
        user.profile.put("email", email);
        user.password = password;
        data.users.add(user);
        return answer(userData(login(user), user), "Registered successfully.");
    }

    private JsonObject login(Map<String, String> form) {
        UserAccount user = byEmail(need(form, "email"));
        if (user == null || !user.password.equals(form.get("password"))) {
            throw new Fail(422, "Invalid email or password.");
        }
        return answer(userData(login(user), user), "Login successful.");
    }

    private JsonObject forgotPassword(Map<String, String> form) {
        String email = need(form, "email");
        if (byEmail(email) == null) throw new Fail(404, "No account found for " + email + ".");
        return message("Password reset instructions have been sent to " + email + ".");
    }

    private JsonObject logout(HttpExchange ex) {
        user(ex);
        tokens.remove(token(ex));
        return message("Logged out successfully.");
    }

    private JsonObject editProfile(UserAccount user, Map<String, String> form) {
        need(form, "firstname");
        need(form, "lastname");
        for (String field : EDITABLE_FIELDS) {
            if (form.containsKey(field)) user.profile.put(field, form.get(field).trim());
        }
        return answer(userData(null, user), "Profile updated successfully.");
    }

    private JsonObject changePassword(UserAccount user, Map<String, String> form) {
        String old = need(form, "old_password");
        String password = need(form, "password");
        if (!old.equals(user.password)) throw new Fail(422, "The old password is incorrect.");
        if (!password.equals(need(form, "password_confirmation"))) {
            throw new Fail(422, "The password confirmation does not match.");
        }
        if (password.equals(old)) throw new Fail(422, "The new password must differ from the old one.");
        user.password = password;
        return message("Password changed successfully.");
    }

    private JsonObject refer(UserAccount user, Map<String, String> form) {
        String email = need(form, "email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "The email must be a valid email address.");
        if (byEmail(email) != null) throw new Fail(409, email + " is already registered.");
        if (!user.referred.add(email)) throw new Fail(409, "You have already invited " + email + ".");
        return message("Invitation sent to " + email + ".");
    }

    private JsonObject cardList(UserAccount user, String text) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String card : user.cards) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("card_number", card);
            list.add(row);
        }
        return answer(list, text);
    }

    private UserAccount ownerOf(String number) {
        for (UserAccount user : data.users) {
            if (user.cards.contains(number)) return user;
        }
        return null;
    }

    private void checkFree(UserAccount user, String number) {
        UserAccount owner = ownerOf(number);
        if (owner == user) throw new Fail(409, "SIM card " + number + " is already on your account.");
        if (owner != null) throw new Fail(409, "SIM card " + number + " is registered to another account.");
    }

    private JsonObject sendOtp(UserAccount user, Map<String, String> form) {
        String number = need(form, "number").replace(" ", "");
        sim(number);
        checkFree(user, number);
        String code = String.valueOf(1000 + random.nextInt(9000));
        user.pendingCodes.put(number, code);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("activation_code", code);
        return answer(d, "Activation code sent for SIM card " + number + ".");
    }

    private JsonObject verifyOtp(UserAccount user, Map<String, String> form) {
        String number = need(form, "number").replace(" ", "");
        String code = need(form, "activation_code");
        String expected = user.pendingCodes.get(number);
        if (expected == null) throw new Fail(422, "Request an activation code for " + number + " first.");
        if (!expected.equals(code)) throw new Fail(422, "The activation code is invalid.");
        checkFree(user, number);
        user.pendingCodes.remove(number);
        user.cards.add(number);
        return cardList(user, "SIM card " + number + " activated successfully.");
    }

    private JsonObject deleteCard(UserAccount user, Map<String, String> form) {
        String number = need(form, "number");
        if (!user.cards.remove(number)) throw new Fail(404, "SIM card " + number + " is not on your account.");
        return cardList(user, "SIM card " + number + " deleted successfully.");
    }

    private JsonObject countries() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String country : data.countries) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("name", country);
            list.add(row);
        }
        return answer(list, "Countries fetched.");
    }

    private JsonObject callRate(Map<String, String> form) {
        String from = need(form, "from_country");
        String to = need(form, "to_country");
        for (Rate rate : data.callRates) {
            if (rate.from.equalsIgnoreCase(from) && rate.to.equalsIgnoreCase(to)) {
                JsonObject d = gson.toJsonTree(rate).getAsJsonObject();
                d.remove("from");
                d.remove("to");
                JsonObject o = message("Call rate from " + from + " to " + to + ".");
                o.add("data", d);
                return o;
            }
        }
        throw new Fail(404, "No call rate from " + from + " to " + to + ".");
    }

    private JsonObject landlineCountries() {
        List<Map<String, String>> list = new ArrayList<>();
        for (LandlineCountry c : data.landlineCountries) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("country", c.country);
            list.add(row);
        }
        return answer(list, "Landline countries fetched.");
    }

    private JsonObject landlineNumbers(Map<String, String> form) {
        String country = need(form, "country");
        for (LandlineCountry c : data.landlineCountries) {
            if (!c.country.equalsIgnoreCase(country)) continue;
            List<Map<String, String>> list = new ArrayList<>();
            for (String number : c.numbers) {
                if (holderOf(number) != null) continue;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("number", number);
                list.add(row);
            }
            return answer(list, list.isEmpty() ? "No free landline numbers in " + c.country + "." : "Landline numbers fetched.");
        }
        throw new Fail(404, "No landline numbers are offered in " + country + ".");
    }

    private JsonObject zones() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Zone zone : data.zones) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", zone.id);
            row.put("name", zone.name);
            list.add(row);
        }
        return answer(list, "Zones fetched.");
    }

    private JsonObject gprsPackages(Map<String, String> form) {
        String id = need(form, "zone_id");
        for (Zone zone : data.zones) {
            if (zone.id.equals(id)) return answer(zone.packages, "Packages of zone " + zone.name + ".");
        }
        throw new Fail(404, "Unknown zone " + id + ".");
    }

    private JsonObject makeTransaction(UserAccount user, Map<String, String> form) {
        if (form.get("token") == null || form.get("token").trim().isEmpty()) {
            throw new Fail(422, "The payment token is missing.");
        }
        BigDecimal amount = amount(form.get("amount"));
        String number = need(form, "card_number");
        if (!user.cards.contains(number)) throw new Fail(404, "SIM card " + number + " is not on your account.");
        Sim sim = sim(number);
        credit(sim, amount, "card");
        return message("Payment successful: " + amount + " " + sim.curr + " added to SIM card " + number + ".");
    }

    /** The first number in the text ("10", "10 EUR", "€ 10.50"), or a refusal. */
    private static BigDecimal amount(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        if (!m.find()) throw new Fail(422, "The amount is missing or invalid.");
        BigDecimal amount = new BigDecimal(m.group().replace(',', '.')).setScale(2, RoundingMode.HALF_UP);
        if (amount.signum() <= 0) throw new Fail(422, "The amount must be greater than zero.");
        return amount;
    }

    private static void credit(Sim sim, BigDecimal amount, String type) {
        sim.balance = sim.balance.add(amount);
        sim.transfers.add(new Transfer(type, LocalDateTime.now().format(STAMP), amount.toPlainString()));
    }

    // ---- SIM gateway (XML) ----

    private Sim sim(String onum) {
        if (onum != null) {
            for (Sim sim : data.sims) {
                if (sim.onum.equals(onum.trim())) return sim;
            }
        }
        throw new Fail(404, "Unknown SIM card " + onum + ".");
    }

    /** The SIM holding a landline number as primary or secondary, or null. */
    private Sim holderOf(String number) {
        for (Sim sim : data.sims) {
            if (number.equals(sim.primaryEnum) || sim.secondaryEnums.contains(number)) return sim;
        }
        return null;
    }

    private boolean isLandline(String number) {
        for (LandlineCountry c : data.landlineCountries) {
            if (c.numbers.contains(number)) return true;
        }
        return false;
    }

    /** The reason a landline number can't go to this SIM, or null. */
    private String landlineRefusal(Sim sim, String number) {
        if (!isLandline(number)) return "Unknown landline number " + number + ".";
        Sim holder = holderOf(number);
        if (holder == sim) return "Number " + number + " is already assigned to this SIM card.";
        if (holder != null) return "Number " + number + " is already in use.";
        return null;
    }

    /** The query parameters of the gateway url, decoded as a web server decodes a query. */
    private static Map<String, String> query(String url) {
        Map<String, String> q = new HashMap<>();
        int mark = url.indexOf('?');
        for (String pair : url.substring(mark + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private String gateway(String url) {
        Map<String, String> q = query(url);
        String command = need(q, "command");
        switch (command) {
            case "gbalance": return "<gbalance>" + card(sim(q.get("onum"))) + "</gbalance>";
            case "gccdr": return callsAndSms(sim(q.get("onum")), day(q, "started"), day(q, "finished"));
            case "rechargereport": return rechargeReport(sim(q.get("onum")), day(q, "started"), day(q, "finished"));
            case "gprscdr": return dataSessions(sim(q.get("onum")), day(q, "started"), day(q, "finished"));
            case "discount": return discount(sim(q.get("onum")), q);
            case "enum": return primaryNumber(sim(q.get("onum")), q.containsKey("enum") ? q.get("enum").trim() : "");
            case "enumadd": return secondaryNumber(sim(q.get("onum")), need(q, "enum"));
            case "enumdel": return deleteSecondary(sim(q.get("onum")), need(q, "enum"));
            case "shownum": return showNumbers(sim(q.get("num")));
            case "redirect": return redirect(sim(q.get("onum")), q.containsKey("redirect") ? q.get("redirect") : "");
            case "sbalance": return reload(sim(q.get("onum")), q);
            case "account": return "<account>" + el("orderid", String.valueOf(nextOrderId)) + "</account>";
            default: throw new Fail(400, "Unknown gateway command " + command + ".");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String el(String name, String value) {
        return value == null ? "" : "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String ids(Sim sim) {
        return el("tsimid", sim.tsimid) + el("onum", sim.onum) + el("inum", sim.inum);
    }

    private static String card(Sim sim) {
        return "<card>" + el("aserviceid", sim.aserviceid) + el("balance", sim.balance.setScale(2, RoundingMode.HALF_UP).toPlainString())
                + el("blocked", sim.blocked) + el("curr", sim.curr) + el("inum", sim.inum) + el("onum", sim.onum)
                + el("prepayed", sim.prepayed) + el("tsimid", sim.tsimid) + "</card>";
    }

    private static LocalDate day(Map<String, String> q, String key) {
        try {
            return LocalDate.parse(need(q, key));
        } catch (DateTimeParseException e) {
            throw new Fail(422, "The " + key + " date must be written yyyy-MM-dd.");
        }
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" stamp falls on a day from..to, both included. */
    private static boolean within(String stamp, LocalDate from, LocalDate to) {
        LocalDate day = LocalDate.parse(stamp.substring(0, 10));
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static String callsAndSms(Sim sim, LocalDate from, LocalDate to) {
        StringBuilder xml = new StringBuilder("<records>");
        for (Usage call : sim.calls) {
            if (!within(call.calldate, from, to)) continue;
            xml.append("<call>").append(el("tsimid", sim.tsimid)).append(el("onum", sim.onum)).append(el("anum", sim.onum))
                    .append(el("bnum", call.bnum)).append(el("calldate", call.calldate)).append(el("duration", call.duration))
                    .append(el("billsec", call.duration)).append(el("ccost", call.ccost)).append(el("curr", sim.curr))
                    .append("</call>");
        }
        for (Usage sms : sim.sms) {
            if (!within(sms.calldate, from, to)) continue;
            xml.append("<sms>").append(el("tsimid", sim.tsimid)).append(el("onum", sim.onum)).append(el("anum", sim.onum))
                    .append(el("bnum", sms.bnum)).append(el("calldate", sms.calldate)).append(el("ccost", sms.ccost))
                    .append(el("curr", sim.curr)).append("</sms>");
        }
        return xml.append("</records>").toString();
    }

    private static String rechargeReport(Sim sim, LocalDate from, LocalDate to) {
        StringBuilder xml = new StringBuilder("<rechargereport><money_transfer><records>");
        for (Transfer t : sim.transfers) {
            if (!within(t.added, from, to)) continue;
            xml.append("<record>").append(el("type", t.type)).append(el("added", t.added)).append(el("amount", t.amount))
                    .append(el("curr", sim.curr)).append("</record>");
        }
        return xml.append("</records></money_transfer></rechargereport>").toString();
    }

    private static String dataSessions(Sim sim, LocalDate from, LocalDate to) {
        StringBuilder xml = new StringBuilder("<gprscdr>");
        for (Usage s : sim.sessions) {
            if (!within(s.calldate, from, to)) continue;
            xml.append("<call>").append(el("tsimid", sim.tsimid)).append(el("onum", sim.onum)).append(el("calldate", s.calldate))
                    .append(el("country", s.country)).append(el("inb", s.inb)).append(el("outb", s.outb))
                    .append(el("cost", s.cost)).append(el("curr", sim.curr)).append("</call>");
        }
        return xml.append("</gprscdr>").toString();
    }

    private GprsPackage gprsPackage(String code) {
        for (Zone zone : data.zones) {
            for (GprsPackage p : zone.packages) {
                if (p.code.equals(code)) return p;
            }
        }
        throw new Fail(404, "Unknown GPRS package " + code + ".");
    }

    /** Activates a package: charged to the balance; refused while one is active or when the balance is short. */
    private String discount(Sim sim, Map<String, String> q) {
        if (!"yes".equals(q.get("activate"))) throw new Fail(422, "Only activate=yes is supported.");
        GprsPackage p = gprsPackage(need(q, "packetid"));
        BigDecimal price = new BigDecimal(p.price);
        LocalDateTime now = LocalDateTime.now();
        if (sim.packageUntil != null && sim.packageUntil.isAfter(now)) {
            return "<discount>" + ids(sim) + el("text", "A GPRS package is already active until " + sim.packageUntil.format(STAMP) + ".") + "</discount>";
        }
        if (sim.balance.compareTo(price) < 0) {
            return "<discount>" + ids(sim) + el("text", "Insufficient balance for package " + p.name + ".") + "</discount>";
        }
        sim.balance = sim.balance.subtract(price);
        sim.transfers.add(new Transfer("discount", now.format(STAMP), price.negate().toPlainString()));
        sim.packageUntil = now.plusDays(Long.parseLong(p.duration));
        return "<discount>" + ids(sim) + el("result", "OK") + el("packetid", p.code)
                + el("balance", sim.balance.toPlainString()) + "</discount>";
    }

    /** enum: sets the primary number, refused when one is set; an empty number removes the primary. */
    private String primaryNumber(Sim sim, String number) {
        if (number.isEmpty()) {
            if (sim.primaryEnum.isEmpty()) return "<enum>" + ids(sim) + el("text", "This SIM card has no primary number.") + "</enum>";
            sim.primaryEnum = "";
            return "<enum>" + ids(sim) + el("result", "OK") + "</enum>";
        }
        String refusal = !sim.primaryEnum.isEmpty() ? "This SIM card already has a primary number." : landlineRefusal(sim, number);
        if (refusal != null) return "<enum>" + ids(sim) + el("text", refusal) + "</enum>";
        sim.primaryEnum = number;
        return "<enum>" + ids(sim) + el("enum", number) + el("type", "primary") + "</enum>";
    }

    private String secondaryNumber(Sim sim, String number) {
        String refusal = landlineRefusal(sim, number);
        if (refusal != null) return "<enumadd>" + ids(sim) + el("text", refusal) + "</enumadd>";
        sim.secondaryEnums.add(number);
        return "<enumadd>" + ids(sim) + el("result", "OK") + el("enum", number) + "</enumadd>";
    }

    private static String deleteSecondary(Sim sim, String number) {
        if (!sim.secondaryEnums.remove(number)) {
            return "<enumdel>" + ids(sim) + el("text", number + " is not a secondary number of this SIM card.") + "</enumdel>";
        }
        return "<enumdel>" + ids(sim) + el("result", "OK") + el("enum", number) + "</enumdel>";
    }

    private static String showNumbers(Sim sim) {
        StringBuilder xml = new StringBuilder("<shownum>").append(ids(sim));
        if (!sim.primaryEnum.isEmpty()) xml.append(el("primary_enum", sim.primaryEnum));
        for (String number : sim.secondaryEnums) xml.append(el("secondary_enum", number));
        return xml.append("</shownum>").toString();
    }

    /** Sets call forwarding to a number, or removes it when the number is empty. */
    private static String redirect(Sim sim, String number) {
        if (number.isEmpty()) {
            if (sim.redirect.isEmpty()) return "<redirect>" + el("text", "Call forwarding is not set for this SIM card.") + "</redirect>";
            sim.redirect = "";
            return "<redirect>" + ids(sim) + el("added", LocalDateTime.now().format(STAMP)) + "</redirect>";
        }
        if (!PHONE.matcher(number).matches()) {
            return "<redirect>" + el("text", "Invalid forward number " + number + ".") + "</redirect>";
        }
        sim.redirect = number;
        return "<redirect>" + ids(sim) + el("redirect", number) + el("added", LocalDateTime.now().format(STAMP)) + "</redirect>";
    }

    /** sbalance: credits amount (in the card's currency) once per order id. */
    private String reload(Sim sim, Map<String, String> q) {
        BigDecimal amount = amount(q.get("amount"));
        String curr = need(q, "curr");
        if (!curr.equalsIgnoreCase(sim.curr)) throw new Fail(422, "The card's currency is " + sim.curr + ", not " + curr + ".");
        String orderid = need(q, "orderid");
        if (!usedOrderIds.add(orderid)) throw new Fail(409, "Order " + orderid + " was already credited.");
        if (orderid.matches("\\d{1,9}")) nextOrderId = Math.max(nextOrderId, Integer.parseInt(orderid) + 1);
        credit(sim, amount, "sbalance");
        return "<sbalance>" + el("aserviceid", sim.aserviceid) + el("amount", amount.toPlainString()) + el("inum", sim.inum)
                + card(sim) + el("orderid", orderid) + el("onum", sim.onum) + "</sbalance>";
    }
}
