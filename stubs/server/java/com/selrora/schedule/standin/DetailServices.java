// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): one schedule, on the schedules of the state (Schedules).
// CALENDAR_R101 gives a schedule that the caller can see (also a share request) as the server holds it, with
// the caller's colour, share serial and edit right; CALENDAR_U101 changes it (only its owner or a participant
// who may edit: this occurrence alone, taken out of its series, or the whole series, expanded anew), gives new
// participants a request and takes the removed ones' copies; CALENDAR_D101 removes the occurrence or the series
// (the owner, or a participant who may edit) or only the caller's own copies (another participant);
// CALENDAR_BG_COLOR_U101 sets the caller's colour for the schedule (all its occurrences).
package com.selrora.schedule.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailServices {

    static final String NO_SCHEDULE = "E311";
    static final String NO_RIGHT = "E312";
    static final String BAD_COLOR = "E313";

    /** The app's palette (BG_COLOR_CD 30-40), as its built-in CALENDAR_BG_COLOR_R101 answer has it. */
    static final String[] PALETTE = {"#45bcf7", "#48c1c9", "#6ac673", "#b3b829", "#e3b22e", "#ff986a", "#ff7474",
            "#d291e5", "#9f86df", "#7c83d9", "#a7a7a7"};

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final State state;
    private final Services services;

    DetailServices(State state, Services services) {
        this.state = state;
        this.services = services;
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_R101", this::detail);
        byCode.put("CALENDAR_U101", this::edit);
        byCode.put("CALENDAR_D101", this::delete);
        byCode.put("CALENDAR_BG_COLOR_U101", this::color);
    }

    /** The occurrence SCHD_SRNO if the caller has a copy of it; else refused. */
    static Schedules.Schedule visible(State state, Map<String, Object> req, String caller) throws Services.Refusal {
        Schedules.Schedule s = state.schedules.bySrno.get(Services.text(req, "SCHD_SRNO"));
        if (s == null || !s.copies.containsKey(caller)) {
            throw new Services.Refusal(NO_SCHEDULE, "존재하지 않거나 삭제된 일정입니다.");
        }
        return s;
    }

    // ---- CALENDAR_R101: the schedule as the caller sees it

    private Map<String, Object> detail(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = visible(state, req, caller);
        Schedules.Copy copy = s.copies.get(caller);
        State.User user = s.owner.startsWith("U:") ? state.users.get(s.owner.substring(2)) : null;
        State.Phone phone = s.owner.startsWith("P:") ? state.phones.get(s.owner.substring(2)) : null;
        int color = copy.color.matches("3[0-9]|40") ? Integer.parseInt(copy.color) - 30 : -1;

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("SCHD_SRNO", s.srno);
        row.put("SCHD_DSNC", s.kind);
        row.put("SPEC_DAY_YN", s.allDay);
        row.put("STTG_DT", s.startDate);
        row.put("STTG_TKTM", s.startTime);
        row.put("FNSH_DT", s.endDate);
        row.put("FNSH_TKTM", s.endTime);
        row.put("PLAC", s.place);
        row.put("TTL", s.title);
        row.put("CNTN", s.content);
        row.put("BG_COLOR_CD", copy.color);
        row.put("BG_COLOR_RGB_CD", color < 0 ? "" : PALETTE[color]);
        row.put("RGSR_ID", s.owner.substring(2));
        row.put("RGSR_NM", user != null ? user.name : phone != null ? phone.name : "");
        row.put("RGSR_CORP_NM", user != null ? user.orgName : "");
        row.put("RGSR_DVSN_NM", user != null ? user.dept : "");
        row.put("RGSN_DT", s.registered.substring(0, 8));
        row.put("RGTK", s.registered.substring(8));
        row.put("EDTR_ID", s.editedBy.isEmpty() ? "" : s.editedBy.substring(2));
        row.put("EDTR_DTTM", s.edited);
        row.put("ITRT_YN", s.seriesSrno.isEmpty() ? "N" : "Y");
        row.put("ITRT_KND", s.repeatKind);
        row.put("ITRT_FNSH_DT", s.repeatEnd);
        row.put("SHRN_CNT", String.valueOf(s.participants.size()));
        row.put("SHRN_SRNO", copy.shareSrno);
        row.put("EDTR_ATHR_YN", copy.editor);
        List<Object> shared = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> p : s.participants.entrySet()) {
            shared.add(participant(p.getKey(), p.getValue()));
        }
        row.put("SHRN_REC", shared);
        return row;
    }

    /** A SHRN_REC row: the participant as the app gave it, the name and company from the state where known. */
    private Map<String, Object> participant(String viewer, Map<String, String> given) {
        State.User user = viewer.startsWith("U:") ? state.users.get(viewer.substring(2)) : null;
        State.Phone phone = viewer.startsWith("P:") ? state.phones.get(viewer.substring(2)) : null;
        String name = given.getOrDefault("SHRN_TRPR_NM", "");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("SHRN_TRPR_NM", user != null ? user.name : phone != null && !phone.name.isEmpty() ? phone.name : name);
        r.put("SHRN_TRPR_ID", given.getOrDefault("SHRN_TRPR_ID", ""));
        r.put("SHRN_TRPR_USE_INTT_ID", user != null ? user.orgId : given.getOrDefault("SHRN_TRPR_USE_INTT_ID", ""));
        r.put("SHRN_TRPR_CORP_NM", user != null ? user.orgName : given.getOrDefault("SHRN_TRPR_CORP_NM", ""));
        r.put("SHRN_TRPR_DVSN_NM", user != null ? user.dept : given.getOrDefault("SHRN_TRPR_DVSN_NM", ""));
        r.put("SHRN_TRPR_GB", given.getOrDefault("SHRN_TRPR_GB", ""));
        return r;
    }

    // ---- CALENDAR_U101: change the occurrence (1) or the series (2)

    private Map<String, Object> edit(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = visible(state, req, caller);
        if (!s.owner.equals(caller) && !"Y".equals(s.copies.get(caller).editor)) {
            throw new Services.Refusal(NO_RIGHT, "일정을 수정할 권한이 없습니다.");
        }
        CalendarServices.checkTitleAndDates(req);
        LocalDate start = CalendarServices.date(req, "STTG_DT");
        LocalDate end = CalendarServices.date(req, "FNSH_DT");
        String allDay = "Y".equals(Services.text(req, "SPEC_DAY_YN")) ? "Y" : "N";
        String startTime = Services.text(req, "STTG_TKTM");
        String endTime = Services.text(req, "FNSH_TKTM");

        // which occurrences change, and the dates they get: this one alone (taken out of its series), or the
        // series moved as the edited one moved and expanded by the repeat rule sent
        boolean alone = !"2".equals(Services.text(req, "ITRT_SCHD_EDTR_DSNC")) && !s.seriesSrno.isEmpty();
        List<Schedules.Schedule> old = alone ? new ArrayList<>(List.of(s)) : state.schedules.series(s);
        String repeatKind = alone ? "" : CalendarServices.repeatKind(req);
        LocalDate first = LocalDate.parse(old.get(0).startDate, DAY)
                .plusDays(ChronoUnit.DAYS.between(LocalDate.parse(s.startDate, DAY), start));
        List<LocalDate> starts = CalendarServices.starts(req, repeatKind, first);
        String repeatEnd = repeatKind.isEmpty() ? "" : CalendarServices.date(req, "ITRT_FNSH_DT").format(DAY);
        String series = repeatKind.isEmpty() ? "" : alone || s.seriesSrno.isEmpty()
                ? state.schedules.newSeriesSrno() : s.seriesSrno;
        long days = ChronoUnit.DAYS.between(start, end);

        // the participants now, and the copies of the edited occurrence as they were (for new occurrences)
        Map<String, Map<String, String>> participants = CalendarServices.participants(state, req, s.owner);
        Map<String, Schedules.Copy> before = new LinkedHashMap<>(s.copies);
        Map<String, String> newShares = new LinkedHashMap<>();
        for (String viewer : participants.keySet()) {
            if (!before.containsKey(viewer)) {
                newShares.put(viewer, state.schedules.newShareSrno());
            }
        }

        String edited = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        List<Schedules.Schedule> result = new ArrayList<>();
        for (int i = 0; i < starts.size(); i++) {
            Schedules.Schedule o = i < old.size() ? old.get(i) : state.schedules.add(s.owner, series);
            o.seriesSrno = series;
            o.kind = participants.isEmpty() ? "1" : "3";
            o.title = Services.text(req, "TTL");
            o.place = Services.text(req, "PLAC");
            o.content = Services.text(req, "CNTN");
            o.allDay = allDay;
            o.startDate = starts.get(i).format(DAY);
            o.startTime = startTime;
            o.endDate = starts.get(i).plusDays(days).format(DAY);
            o.endTime = endTime;
            o.repeatKind = repeatKind;
            o.repeatEnd = repeatEnd;
            o.registered = s.registered;
            o.editedBy = caller;
            o.edited = edited;
            o.participants.clear();
            o.participants.putAll(participants);
            for (String viewer : new ArrayList<>(o.copies.keySet())) {
                if (viewer.equals(o.owner) || participants.containsKey(viewer)) {
                    state.schedules.log(o, viewer, "U");
                } else {
                    state.schedules.removeCopy(o, viewer);
                }
            }
            for (String viewer : before.keySet()) {
                Schedules.Copy c = before.get(viewer);
                if (!o.copies.containsKey(viewer) && (viewer.equals(o.owner) || participants.containsKey(viewer))) {
                    state.schedules.addCopy(o, viewer, c.status, c.color, c.editor, c.shareSrno);
                }
            }
            for (String viewer : newShares.keySet()) {
                if (!o.copies.containsKey(viewer)) {
                    state.schedules.addCopy(o, viewer, "1", Schedules.DEFAULT_COLOR, "N", newShares.get(viewer));
                }
            }
            result.add(o);
        }
        for (int i = starts.size(); i < old.size(); i++) {
            state.schedules.remove(old.get(i));
        }

        // the new participants get the request, those who registered it the news
        String srno = result.contains(s) ? s.srno : result.get(0).srno;
        for (String viewer : participants.keySet()) {
            if (newShares.containsKey(viewer)) {
                state.push(viewer, "REQ_DETAIL|" + srno, "'" + s.title + "' 일정 공유 요청이 도착했습니다.");
            } else if (!viewer.equals(caller) && "2".equals(before.get(viewer).status)) {
                state.push(viewer, "NOR_DETAIL|" + srno, "'" + s.title + "' 일정이 변경되었습니다.");
            }
        }
        return new LinkedHashMap<>();
    }

    // ---- CALENDAR_D101: the occurrence (1 or "") or the series (2) goes; for a participant who may not edit, his copies

    private Map<String, Object> delete(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = visible(state, req, caller);
        boolean mayEdit = s.owner.equals(caller) || "Y".equals(s.copies.get(caller).editor);
        List<Schedules.Schedule> which = "2".equals(Services.text(req, "ITRT_SCHD_DEL_DSNC"))
                ? state.schedules.series(s) : List.of(s);
        for (Schedules.Schedule o : which) {
            if (mayEdit) {
                state.schedules.remove(o);
            } else if (o.copies.containsKey(caller)) {
                o.participants.remove(caller);
                state.schedules.removeCopy(o, caller);
            }
        }
        return new LinkedHashMap<>();
    }

    // ---- CALENDAR_BG_COLOR_U101: the caller's colour for the schedule (all its occurrences)

    private Map<String, Object> color(Map<String, Object> req) throws Services.Refusal {
        String caller = services.caller(req);
        Schedules.Schedule s = visible(state, req, caller);
        String color = Services.text(req, "BG_COLOR_CD");
        if (!color.matches("3[0-9]|40")) {
            throw new Services.Refusal(BAD_COLOR, "색상을 다시 선택해 주세요.");
        }
        for (Schedules.Schedule o : state.schedules.series(s)) {
            Schedules.Copy copy = o.copies.get(caller);
            if (copy != null) {
                copy.color = color;
                state.schedules.log(o, caller, "U");
            }
        }
        return new LinkedHashMap<>();
    }
}
