// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the work of each code. The gate (SVC_CD or API_KEY), the menu
// gateway (MM0001) and the push server (TR_CD) all come here; each code has one method, which reads the
// request data and the state and returns the first row of RESP_DATA, or refuses. The other *Services classes
// add their codes through addTo, called from the constructor.
package com.selrora.schedule.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Services {

    static final String OK = "0000";
    static final String BAD_REQUEST = "E900";
    static final String NO_SUCH_SERVICE = "E901";
    static final String LOGIN_FAILED = "E101";
    static final String NO_PUSH_TOKEN = "E201";
    static final String NOT_IDENTIFIED = "E102";

    /** The work of one code: the request data in, the first row of RESP_DATA out. */
    interface Service {
        Map<String, Object> serve(Map<String, Object> req) throws Refusal;
    }

    /** A refused request: answered with this RSLT_CD and RSLT_MSG, which the app shows. */
    static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final State state;
    private final Map<String, Service> byCode = new LinkedHashMap<>();
    /** The SID cookie of the request being served. */
    private String sid;

    Services(State state) {
        this.state = state;
        byCode.put("MM0001", this::menu);
        byCode.put("PS0002", this::registerPush);
        byCode.put("CALENDAR_LOGIN_R101", this::login);
        new ContactServices(state, this).addTo(byCode);
        new SettingsServices(state, this).addTo(byCode);
        new PhoneServices(state, this).addTo(byCode);
        new CalendarServices(state, this).addTo(byCode);
        new DetailServices(state, this).addTo(byCode);
        new SearchServices(state, this).addTo(byCode);
        new SharingServices(state, this).addTo(byCode);
    }

    /** Runs the code's service: {RSLT_CD, RSLT_MSG, RESP_DATA:[row]}, or a refusal with RESP_DATA []. */
    Map<String, Object> answer(String code, Map<String, Object> req, String sid) {
        Map<String, Object> env = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        try {
            Service service = code == null ? null : byCode.get(code);
            if (service == null) {
                throw new Refusal(NO_SUCH_SERVICE, "요청하신 서비스(" + code + ")를 찾을 수 없습니다.");
            }
            Map<String, Object> row;
            synchronized (state) {
                this.sid = sid;
                row = service.serve(req == null ? new LinkedHashMap<>() : req);
            }
            rows.add(row);
            env.put("RSLT_CD", OK);
            env.put("RSLT_MSG", "정상 처리되었습니다.");
        } catch (Refusal r) {
            env.put("RSLT_CD", r.code);
            env.put("RSLT_MSG", r.getMessage());
        }
        env.put("RESP_DATA", rows);
        return env;
    }

    /** A refusal for a request that can't be read at all. */
    static Map<String, Object> badRequest() {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("RSLT_CD", BAD_REQUEST);
        env.put("RSLT_MSG", "요청 전문을 읽을 수 없습니다.");
        env.put("RESP_DATA", new ArrayList<>());
        return env;
    }

    /** A request field as text; missing or null gives "". */
    static String text(Map<String, Object> req, String key) {
        Object v = req.get(key);
        return v == null ? "" : v.toString();
    }

    /**
     * Who asks: the phone whose cert key is sent (as its linked user, once linked), else the USER_ID, else
     * whom the session's cookie identified. "U:" + user id or "P:" + phone number; the session remembers it.
     */
    String caller(Map<String, Object> req) throws Refusal {
        String key = text(req, "CLPH_CRTC_KEY");
        String userId = text(req, "USER_ID");
        String who;
        if (!key.isEmpty()) {
            State.Phone phone = state.phones.get(text(req, "CLPH_NO"));
            if (phone == null || !key.equals(phone.certKey)) {
                throw new Refusal(NOT_IDENTIFIED, "인증 정보가 올바르지 않습니다. 다시 인증해 주세요.");
            }
            who = phone.linkedUserId.isEmpty() ? "P:" + phone.number : "U:" + phone.linkedUserId;
        } else if (state.users.containsKey(userId)) {
            who = "U:" + userId;
        } else {
            who = state.sessions.get(sid);
            if (who == null) {
                throw new Refusal(NOT_IDENTIFIED, "로그인 정보가 없습니다. 다시 로그인해 주세요.");
            }
        }
        state.sessions.put(sid, who);
        return who;
    }

    // ---- MM0001: menu gateway (GET ?master_id=A_BS_G_1)

    private Map<String, Object> menu(Map<String, Object> req) throws Refusal {
        String masterId = text(req, "master_id");
        if (!"A_BS_G_1".equals(masterId)) {
            throw new Refusal(NO_SUCH_SERVICE, "등록되지 않은 사이트입니다. (" + masterId + ")");
        }
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("c_member_url", state.baseUrl + Pages.SIGN_UP);
        urls.put("c_forget_id_url", state.baseUrl + Pages.FIND_ID);
        urls.put("c_forget_pw_url", state.baseUrl + Pages.FIND_PW);
        List<Object> menuInfo = new ArrayList<>();
        menuInfo.add(urls);

        List<Object> appInfo = new ArrayList<>();
        for (State.App app : state.apps) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("c_name", app.name);
            a.put("c_available", app.available);
            a.put("c_app_id", app.appId);
            a.put("c_reason", app.reason);
            appInfo.add(a);
        }

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_master_id", masterId);
        row.put("_locale", "ko");
        row.put("_menu_id", "");
        row.put("_last_modified_date", state.updateDate);
        row.put("_menu_info", menuInfo);
        row.put("_app_info", appInfo);
        row.put("c_available_service", state.serviceAvailable);
        row.put("c_act", state.serviceMessage);
        row.put("c_update_act", state.updateText);
        row.put("c_program_ver", state.programVersion);
        row.put("c_minimum_ver", state.minimumVersion);
        row.put("c_update_date", state.updateDate);
        row.put("c_appstore_url", "");
        row.put("c_server_oid", "");
        row.put("c_session_time", "");
        row.put("c_selrora_url", state.baseUrl + "/");
        row.put("c_channel_id", state.channelId);
        row.put("c_portal_id", state.portalId);
        return row;
    }

    // ---- PS0002: push registration (no user id in it; the last one is kept)

    private Map<String, Object> registerPush(Map<String, Object> req) throws Refusal {
        if (text(req, "PUSHID").isEmpty()) {
            throw new Refusal(NO_PUSH_TOKEN, "푸시 토큰이 없습니다.");
        }
        Map<String, String> reg = new LinkedHashMap<>();
        for (String key : req.keySet()) {
            reg.put(key, text(req, key));
        }
        state.lastPushRegistration = reg;
        String who = state.sessions.get(sid);
        if (who != null) {
            state.pushRegistrations.put(who, reg);
        }
        return new LinkedHashMap<>();
    }

    // ---- CALENDAR_LOGIN_R101: log in with ID and password

    private Map<String, Object> login(Map<String, Object> req) throws Refusal {
        State.User user = state.users.get(text(req, "USER_ID"));
        if (user == null || !user.password.equals(text(req, "PWD"))) {
            throw new Refusal(LOGIN_FAILED, "아이디 또는 비밀번호가 일치하지 않습니다.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PTL_ID", state.portalId);
        row.put("CHNL_ID", state.channelId);
        row.put("LNGG_DSNC", "ko");
        row.put("USE_INTT_ID", user.orgId);
        row.put("BSNN_NM", user.orgName);
        row.put("BSNN_NO", "");
        row.put("USER_ID", user.id);
        row.put("USER_NM", user.name);
        row.put("USER_DSNC", "");
        row.put("STTS", "");
        row.put("CLPH_NO", user.phone);
        row.put("EML", user.email);
        row.put("DVSN_NM", user.dept);
        row.put("DVSN_CD", user.deptCode);
        row.put("PRFL_PHTG", "");
        row.put("CALENDAR_REQ_CNT", String.valueOf(state.openRequestCount(user.id)));
        state.sessions.put(sid, "U:" + user.id);
        return row;
    }
}
