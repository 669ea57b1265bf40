// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the codes of the settings screens. Logout (CALENDAR_LOGOUT_U001),
// the link of a registered phone to an account whose phone it is (CALENDAR_LNK_L002, _L001, _C001, _U001) and the
// caller's push switch (CALENDAR_PUSH_SET_R101, _C101; kept in State.pushSettings for the code that pushes).
package com.selrora.schedule.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsServices {

    static final String LINK_FAILED = "E311";

    private final State state;
    private final Services services;

    SettingsServices(State state, Services services) {
        this.state = state;
        this.services = services;
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_LOGOUT_U001", this::logout);
        byCode.put("CALENDAR_LNK_L002", this::hasAccounts);
        byCode.put("CALENDAR_LNK_L001", this::accounts);
        byCode.put("CALENDAR_LNK_C001", this::link);
        byCode.put("CALENDAR_LNK_U001", this::unlink);
        byCode.put("CALENDAR_PUSH_SET_R101", this::pushSwitch);
        byCode.put("CALENDAR_PUSH_SET_C101", this::setPushSwitch);
    }

    /** The registered phone that asks (its number and cert key); only a phone can be linked. */
    private State.Phone phone(Map<String, Object> req) throws Services.Refusal {
        services.caller(req);
        State.Phone phone = state.phones.get(Services.text(req, "CLPH_NO"));
        if (phone == null || Services.text(req, "CLPH_CRTC_KEY").isEmpty()) {
            throw new Services.Refusal(Services.NOT_IDENTIFIED, "휴대폰 인증 정보가 없습니다. 휴대폰 인증 후 이용해 주세요.");
        }
        return phone;
    }

    /** The users whose phone is this phone's number. */
    private List<State.User> owners(State.Phone phone) {
        List<State.User> owners = new ArrayList<>();
        for (State.User user : state.users.values()) {
            if (user.phone.replaceAll("[^0-9]", "").equals(phone.number)) {
                owners.add(user);
            }
        }
        return owners;
    }

    // ---- CALENDAR_LOGOUT_U001: the caller's sessions end and its device gets no more pushes

    private Map<String, Object> logout(Map<String, Object> req) throws Services.Refusal {
        String who = services.caller(req);
        state.sessions.values().removeIf(who::equals);
        state.pushRegistrations.remove(who);
        return new LinkedHashMap<>();
    }

    // ---- CALENDAR_LNK_L002: is there an account for this phone

    private Map<String, Object> hasAccounts(Map<String, Object> req) throws Services.Refusal {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USE_YN", owners(phone(req)).isEmpty() ? "N" : "Y");
        return row;
    }

    // ---- CALENDAR_LNK_L001: the accounts of this phone

    private Map<String, Object> accounts(Map<String, Object> req) throws Services.Refusal {
        List<Object> recs = new ArrayList<>();
        for (State.User user : owners(phone(req))) {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("USER_ID", user.id);
            rec.put("USE_INTT_NM", user.orgName);
            recs.add(rec);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TOT_CNT", String.valueOf(recs.size()));
        row.put("USER_REC", recs);
        return row;
    }

    // ---- CALENDAR_LNK_C001: the account's password links the phone to it

    private Map<String, Object> link(Map<String, Object> req) throws Services.Refusal {
        State.Phone phone = phone(req);
        State.User user = state.users.get(Services.text(req, "USER_ID"));
        if (user == null || !owners(phone).contains(user) || !user.password.equals(Services.text(req, "PWD"))) {
            throw new Services.Refusal(LINK_FAILED, "비밀번호가 일치하지 않습니다. 다시 입력해 주세요.");
        }
        phone.linkedUserId = user.id;
        state.schedules.switchViewer("P:" + phone.number, "U:" + user.id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", user.id);
        row.put("USER_NM", user.name);
        row.put("CHNL_ID", state.channelId);
        row.put("USE_INTT_ID", user.orgId);
        row.put("PTL_ID", state.portalId);
        return row;
    }

    // ---- CALENDAR_LNK_U001: the phone is on its own again

    private Map<String, Object> unlink(Map<String, Object> req) throws Services.Refusal {
        State.Phone phone = phone(req);
        state.schedules.switchViewer("U:" + phone.linkedUserId, "P:" + phone.number);
        phone.linkedUserId = "";
        return new LinkedHashMap<>();
    }

    // ---- CALENDAR_PUSH_SET_R101 / C101: the caller's push switch (Y unless set)

    private Map<String, Object> pushSwitch(Map<String, Object> req) throws Services.Refusal {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PUSH_YN", state.pushSettings.getOrDefault(services.caller(req), "Y"));
        return row;
    }

    private Map<String, Object> setPushSwitch(Map<String, Object> req) throws Services.Refusal {
        state.pushSettings.put(services.caller(req), Services.text(req, "PUSH_YN"));
        return new LinkedHashMap<>();
    }
}
