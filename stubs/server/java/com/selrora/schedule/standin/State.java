// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): everything the server knows, in memory. The users come from
// standin-users.json on the test class path; the menu values (MM0001) have defaults that a test can change.
// The server thread and the test thread both use it, so its methods lock it.
package com.selrora.schedule.standin;

import com.selrora.schedule.comm.conf.Conf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    static final String USERS_FILE = "/standin-users.json";

    /** A user who logs in with ID and password. */
    public static final class User {
        public final String id;
        public String password;
        public String name;
        public String orgId = "";
        public String orgName = "";
        public String deptCode = "";
        public String dept = "";
        public String position = "";
        public String phone = "";
        public String email = "";

        User(String id, String password, String name) {
            this.id = id;
            this.password = password;
            this.name = name;
        }
    }

    /** A phone registered by an SMS code (CALENDAR_CRTC_*); linked to a user by the account link. */
    static final class Phone {
        final String number;
        String name = "";
        String code = "";
        long codeIssuedAt;
        String certKey = "";
        String linkedUserId = "";

        Phone(String number) {
            this.number = number;
        }
    }

    /** An entry of the menu's app list. */
    static final class App {
        String name;
        String appId;
        boolean available;
        String reason;
    }

    final String baseUrl = "http://localhost:" + Conf.PORT;

    final Map<String, User> users = new LinkedHashMap<>();
    /** The schedules, their viewers' copies and change logs (CalendarServices). */
    final Schedules schedules = new Schedules();
    final Map<String, Phone> phones = new LinkedHashMap<>();
    /** Added to the wall clock by passTime(), so that a test can age the phones' codes without waiting. */
    long clockOffset;
    /** The SID cookie of each session and whom it identified: "U:" + user id, or "P:" + phone number. */
    final Map<String, String> sessions = new LinkedHashMap<>();

    // MM0001
    boolean serviceAvailable;
    String serviceMessage;
    String minimumVersion;
    String programVersion;
    String updateText;
    String updateDate;
    String channelId;
    String portalId;
    final List<App> apps = new ArrayList<>();

    // PS0002
    Map<String, String> lastPushRegistration;
    /** The PS0002 registration of each caller ("U:" / "P:"), known through the session's cookie. */
    final Map<String, Map<String, String>> pushRegistrations = new LinkedHashMap<>();
    /** The push switch of each caller ("U:" / "P:"; CALENDAR_PUSH_SET_C101): no pushes while it is N. */
    final Map<String, String> pushSettings = new LinkedHashMap<>();
    /** The pushes sent, oldest first. */
    final List<Push> pushes = new ArrayList<>();

    State() {
        reset();
    }

    /** Back to the start: the users of the data file, the default menu, no schedules, no push registration. */
    public synchronized void reset() {
        users.clear();
        schedules.clear();
        phones.clear();
        clockOffset = 0;
        sessions.clear();
        apps.clear();
        lastPushRegistration = null;
        pushRegistrations.clear();
        pushSettings.clear();
        pushes.clear();
        serviceAvailable = true;
        serviceMessage = "서비스 점검 중입니다. 잠시 후 다시 이용해 주시기 바랍니다.";
        minimumVersion = "1.0.0";
        programVersion = "1.0.0";
        updateText = "새로운 버전이 있습니다. 업데이트 하시겠습니까?";
        updateDate = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        channelId = "CHNL_1";
        portalId = "PTL_1";
        loadUsers();
    }

    private void loadUsers() {
        try (InputStream in = State.class.getResourceAsStream(USERS_FILE)) {
            if (in == null) {
                throw new IllegalStateException(USERS_FILE + " is not on the test class path");
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            Map<?, ?> data = (Map<?, ?>) Json.parse(buf.toString(StandardCharsets.UTF_8));
            for (Object item : (List<?>) data.get("users")) {
                Map<?, ?> u = (Map<?, ?>) item;
                User user = addUser((String) u.get("id"), (String) u.get("password"), (String) u.get("name"));
                user.orgId = (String) u.get("orgId");
                user.orgName = (String) u.get("orgName");
                user.deptCode = (String) u.get("deptCode");
                user.dept = (String) u.get("dept");
                user.position = (String) u.get("position");
                user.phone = (String) u.get("phone");
                user.email = (String) u.get("email");
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + USERS_FILE, e);
        }
    }

    // ---- users

    /** Adds (or replaces) a user; the caller may fill in the other fields of the answer. */
    public synchronized User addUser(String id, String password, String name) {
        User user = new User(id, password, name);
        users.put(id, user);
        return user;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    // ---- phones (CALENDAR_CRTC_*)

    /** The server's time in ms: the wall clock plus the time passed by passTime(). */
    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Lets time pass for the server, e.g. beyond the five minutes that an SMS code lives. */
    public synchronized void passTime(long millis) {
        clockOffset += millis;
    }

    /** The cert key that the phone number (digits) was given by its last confirmation, or null. */
    public synchronized String phoneCertKey(String number) {
        Phone phone = phones.get(number);
        return phone == null ? null : phone.certKey;
    }

    /** A phone as its SMS code registers it (CALENDAR_CRTC_L102), for tests that start from one: its cert key. */
    public synchronized String registerPhone(String number, String name) {
        Phone phone = new Phone(number);
        phone.name = name;
        phone.certKey = java.util.UUID.randomUUID().toString();
        phones.put(number, phone);
        return phone.certKey;
    }

    /** The user a phone is linked to (CALENDAR_LNK_C001), "" if none, null for an unknown phone. */
    public synchronized String phoneLink(String number) {
        Phone phone = phones.get(number);
        return phone == null ? null : phone.linkedUserId;
    }

    // ---- schedules

    /** CALENDAR_REQ_CNT: the share requests addressed to the user that are still waiting (RCV_STTS 1). */
    synchronized int openRequestCount(String userId) {
        return schedules.requests("U:" + userId, "1").size();
    }

    /** The copies of a viewer ("U:" + user id or "P:" + phone number) as CALENDAR_L102 rows, oldest change first. */
    public synchronized List<Map<String, Object>> calendarOf(String who) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Schedules.Change c : schedules.changesSince(who, 0, Integer.MAX_VALUE)) {
            if (!"D".equals(c.kind)) {
                rows.add(Schedules.row(c.schedule, who, c.kind, c.stamp));
            }
        }
        return rows;
    }

    /** Removes one occurrence for everyone, as the owner's delete does; their next sync brings it as D. */
    public synchronized void deleteSchedule(String srno) {
        Schedules.Schedule s = schedules.bySrno.get(srno);
        if (s != null) {
            schedules.remove(s);
        }
    }

    // ---- menu (MM0001)

    /** Service on or off; when off, Introduce shows the message and closes. */
    public synchronized void setServiceAvailable(boolean available, String message) {
        serviceAvailable = available;
        serviceMessage = message;
    }

    /** Above the app's version (1.0.0) it asks for the forced update. */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /** Above the app's version it offers the optional update. */
    public synchronized void setProgramVersion(String version) {
        programVersion = version;
    }

    /** The text of the update dialogs. */
    public synchronized void setUpdateText(String text) {
        updateText = text;
    }

    public synchronized void setUpdateDate(String yyyyMMdd) {
        updateDate = yyyyMMdd;
    }

    public synchronized void addApp(String name, String appId, boolean available, String reason) {
        App app = new App();
        app.name = name;
        app.appId = appId;
        app.available = available;
        app.reason = reason;
        apps.add(app);
    }

    /** The channel id (c_channel_id); empty, the main screen shows the account-link banner. */
    public synchronized void setChannelId(String id) {
        channelId = id;
    }

    public synchronized String channelId() {
        return channelId;
    }

    public synchronized String portalId() {
        return portalId;
    }

    // ---- push (PS0002)

    /** The PS0002 registration of a caller ("U:" + user id or "P:" + phone number), or null. */
    public synchronized Map<String, String> pushRegistration(String who) {
        Map<String, String> reg = pushRegistrations.get(who);
        return reg == null ? null : new LinkedHashMap<>(reg);
    }

    /** A push as the device gets it: the extras the app reads (_c where to go, _d the text, _mid its id). */
    public static final class Push {
        public final String to;
        public final String token;
        public final String c;
        public final String d;
        public final String mid;

        Push(String to, String token, String c, String d, String mid) {
            this.to = to;
            this.token = token;
            this.c = c;
            this.d = d;
            this.mid = mid;
        }
    }

    /**
     * Pushes to a caller ("U:" / "P:") at the install it registered (PS0002), unless its push switch is N;
     * c is "NOR_DETAIL|<SCHD_SRNO>", "REQ_DETAIL|<SCHD_SRNO>" or "HLD_DETAIL|<SCHD_SRNO>". False when not sent.
     */
    synchronized boolean push(String to, String c, String d) {
        Map<String, String> reg = pushRegistrations.get(to);
        if (reg == null || "N".equals(pushSettings.get(to))) {
            return false;
        }
        pushes.add(new Push(to, reg.get("PUSHID"), c, d, String.valueOf(pushes.size() + 1)));
        return true;
    }

    /** The pushes sent so far, oldest first. */
    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    /** The fields of the last PS0002 registration (APPID, PUSHID, DEVICEID ...), or null before any. */
    public synchronized Map<String, String> lastPushRegistration() {
        return lastPushRegistration == null ? null : new LinkedHashMap<>(lastPushRegistration);
    }
}
