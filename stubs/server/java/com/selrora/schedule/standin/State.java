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

    /** A share request addressed to a user; the issue of shares fills in the rest (schedule, serial, colour). */
    static final class Share {
        String userId;
        String status;  // RCV_STTS: 1 requested, 2 registered, 3 on hold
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
    final List<Share> shares = new ArrayList<>();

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

    State() {
        reset();
    }

    /** Back to the start: the users of the data file, the default menu, no shares, no push registration. */
    public synchronized void reset() {
        users.clear();
        shares.clear();
        apps.clear();
        lastPushRegistration = null;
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

    // ---- share requests

    /** CALENDAR_REQ_CNT: the requests addressed to the user that are still waiting (RCV_STTS 1). */
    synchronized int openRequestCount(String userId) {
        int count = 0;
        for (Share share : shares) {
            if (share.userId.equals(userId) && "1".equals(share.status)) {
                count++;
            }
        }
        return count;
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

    public synchronized String channelId() {
        return channelId;
    }

    public synchronized String portalId() {
        return portalId;
    }

    // ---- push (PS0002)

    /** The fields of the last PS0002 registration (APPID, PUSHID, DEVICEID ...), or null before any. */
    public synchronized Map<String, String> lastPushRegistration() {
        return lastPushRegistration == null ? null : new LinkedHashMap<>(lastPushRegistration);
    }
}
