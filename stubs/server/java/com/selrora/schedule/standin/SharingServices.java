// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the codes around a shared schedule, on the schedules of the state
// (Schedules).
//   CALENDAR_SHRN_USER_L101: SRCH_GB 1 the schedule's participants with their status (RCV_STTS 1 requested,
//               2 registered, 3 on hold), TOT_CNT and RGSR_CNT (the registered ones); SRCH_GB 2 whom the caller
//               can knock: the registrant and the participants, without the caller.
//   CALENDAR_KNOCK_C101: a push to each chosen one (KNOCK_RCV_REC) at its registered install: REQ_DETAIL while its
//               share waits (1), HLD_DETAIL while it is on hold (3), else NOR_DETAIL; the text is KNOCK_MSG or a default.
//   CALENDAR_REQ_U101: the caller's shares (CALENDAR_REQ_REC) to RCV_STTS 2 (register) or 3 (hold), every
//               occurrence of the share, all or none; a U row for the caller, which the next sync brings.
// A participant's photo and office phone come from the people directory (standin-directory.json).
package com.selrora.schedule.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SharingServices {

    static final String NO_SCHEDULE = "E401";
    static final String NOT_SHARED = "E402";
    static final String BAD_REQUEST = "E403";

    private final State state;
    private final Services services;
    /** What the directory adds to a user: its entry under its organisation's employees, by user id. */
    private final Map<String, Map<?, ?>> employees = new LinkedHashMap<>();

    SharingServices(State state, Services services) {
        this.state = state;
        this.services = services;
        try (InputStream in = SharingServices.class.getResourceAsStream(ContactServices.DIRECTORY_FILE)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            Map<?, ?> data = (Map<?, ?>) Json.parse(buf.toString(StandardCharsets.UTF_8));
            for (Object org : (List<?>) data.get("organisations")) {
                for (Object e : (List<?>) ((Map<?, ?>) org).get("employees")) {
                    employees.put(String.valueOf(((Map<?, ?>) e).get("userId")), (Map<?, ?>) e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + ContactServices.DIRECTORY_FILE, e);
        }
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_SHRN_USER_L101", this::participants);
        byCode.put("CALENDAR_KNOCK_C101", this::knock);
        byCode.put("CALENDAR_REQ_U101", this::answer);
    }

    // ---- CALENDAR_SHRN_USER_L101: participants (1) or knock targets (2)

    private Map<String, Object> participants(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = DetailServices.visible(state, req, caller);
        boolean knock = "2".equals(Services.text(req, "SRCH_GB"));
        List<Object> rows = new ArrayList<>();
        int registered = 0;
        if (knock && !s.owner.equals(caller)) {
            rows.add(person(s.owner, new LinkedHashMap<>(), "2"));
        }
        for (Map.Entry<String, Map<String, String>> p : s.participants.entrySet()) {
            Schedules.Copy copy = s.copies.get(p.getKey());
            if (copy != null && !(knock && p.getKey().equals(caller))) {
                rows.add(person(p.getKey(), p.getValue(), copy.status));
                registered += "2".equals(copy.status) ? 1 : 0;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TOT_CNT", String.valueOf(rows.size()));
        row.put("RGSR_CNT", String.valueOf(registered));
        row.put("SHRN_REC", rows);
        return row;
    }

    /** A SHRN_REC row: a user from the state and the directory, a phone by its number, others as the app gave them. */
    private Map<String, Object> person(String viewer, Map<String, String> given, String status) {
        String kind = viewer.substring(0, viewer.indexOf(':'));
        String id = viewer.substring(kind.length() + 1);
        State.User user = kind.equals("U") ? state.users.get(id) : null;
        State.Phone phone = kind.equals("P") ? state.phones.get(id) : null;
        Map<?, ?> e = user == null ? null : employees.get(id);
        String photo = e == null || String.valueOf(e.get("photo")).isEmpty() ? "" : state.baseUrl + e.get("photo");
        String name = given.getOrDefault("SHRN_TRPR_NM", "");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("SHRN_TRPR_ID", id);
        r.put("SHRN_TRPR_NM", user != null ? user.name : phone != null && !phone.name.isEmpty() ? phone.name : name);
        r.put("SHRN_TRPR_CORP_NM", user != null ? user.orgName : given.getOrDefault("SHRN_TRPR_CORP_NM", ""));
        r.put("SHRN_TRPR_DVSN_NM", user != null ? user.dept : given.getOrDefault("SHRN_TRPR_DVSN_NM", ""));
        r.put("RCV_STTS", status);
        r.put("ID_GB", kind.equals("P") ? "CP" : kind);
        r.put("PRFL_PHTG", photo);
        r.put("EXNM_NO", e == null ? "" : String.valueOf(e.get("officePhone")));
        r.put("CLPH_NO", user != null ? user.phone : kind.equals("P") ? id : "");
        r.put("EML", user != null ? user.email : "");
        return r;
    }

    // ---- CALENDAR_KNOCK_C101: a push to each chosen one

    private Map<String, Object> knock(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = DetailServices.visible(state, req, caller);
        List<String> receivers = new ArrayList<>();
        for (Map<?, ?> r : records(req, "KNOCK_RCV_REC")) {
            String id = r.get("RCVR_USER_ID") == null ? "" : r.get("RCVR_USER_ID").toString();
            String kind = r.get("RCVR_USER_GB") == null ? "" : r.get("RCVR_USER_GB").toString();
            String viewer = CalendarServices.viewerOf(state, kind, id);
            if (!s.copies.containsKey(viewer) || viewer.equals(caller)) {
                throw new Services.Refusal(NOT_SHARED, "일정을 공유하지 않는 사람에게는 노크할 수 없습니다.");
            }
            receivers.add(viewer);
        }
        if (receivers.isEmpty()) {
            throw new Services.Refusal(BAD_REQUEST, "노크할 대상을 선택해 주세요.");
        }
        String text = Services.text(req, "KNOCK_MSG").isEmpty()
                ? nameOf(caller) + "님이 '" + s.title + "' 일정을 확인해 달라고 노크했습니다." : Services.text(req, "KNOCK_MSG");
        for (String viewer : receivers) {
            String status = s.copies.get(viewer).status;
            String where = "1".equals(status) ? "REQ_DETAIL|" : "3".equals(status) ? "HLD_DETAIL|" : "NOR_DETAIL|";
            state.push(viewer, where + s.srno, text);
        }
        return new LinkedHashMap<>();
    }

    private String nameOf(String who) {
        State.User user = who.startsWith("U:") ? state.users.get(who.substring(2)) : null;
        State.Phone phone = who.startsWith("P:") ? state.phones.get(who.substring(2)) : null;
        return user != null ? user.name : phone != null ? phone.name : who.substring(2);
    }

    // ---- CALENDAR_REQ_U101: register (2) or hold (3) the caller's shares

    private Map<String, Object> answer(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Map<String, String> statusByShare = new LinkedHashMap<>();
        for (Map<?, ?> r : records(req, "CALENDAR_REQ_REC")) {
            String status = r.get("RCV_STTS") == null ? "" : r.get("RCV_STTS").toString();
            Schedules.Schedule s = state.schedules.bySrno.get(r.get("SCHD_SRNO") == null ? "" : r.get("SCHD_SRNO").toString());
            Schedules.Copy copy = s == null ? null : s.copies.get(caller);
            if (copy == null || copy.shareSrno.isEmpty()) {
                throw new Services.Refusal(NO_SCHEDULE, "공유 요청된 일정을 찾을 수 없습니다.");
            }
            if (!status.equals("2") && !status.equals("3")) {
                throw new Services.Refusal(BAD_REQUEST, "처리 상태(" + status + ")가 올바르지 않습니다.");
            }
            statusByShare.put(copy.shareSrno, status);
        }
        for (Schedules.Schedule s : state.schedules.bySrno.values()) {
            Schedules.Copy copy = s.copies.get(caller);
            if (copy != null && statusByShare.containsKey(copy.shareSrno)) {
                copy.status = statusByShare.get(copy.shareSrno);
                state.schedules.log(s, caller, "U");
            }
        }
        return new LinkedHashMap<>();
    }

    private static List<Map<?, ?>> records(Map<String, Object> req, String key) {
        List<Map<?, ?>> list = new ArrayList<>();
        if (req.get(key) instanceof List) {
            for (Object item : (List<?>) req.get(key)) {
                list.add((Map<?, ?>) item);
            }
        }
        return list;
    }
}
