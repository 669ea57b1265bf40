// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the calendar's codes, on the schedules of the state
// (Schedules). CALENDAR_C101 creates a schedule (its occurrences, the owner's copy and a share request for
// each participant, pushed to it), CALENDAR_L102 brings a viewer the copies changed since the app's watermark,
// CALENDAR_L101 the holidays of a month (from the app's own holiday2.json), CALENDAR_REQ_L101 the viewer's
// share requests in a status.
package com.selrora.schedule.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CalendarServices {

    static final String NO_TITLE = "E301";
    static final String BAD_DATES = "E302";

    /** The most rows that one CALENDAR_L102 reply carries; the app asks again when this many came. */
    static final int SYNC_LIMIT = 999;

    /** The app's holiday table, read from the project (the tests and the start run in its folder). */
    static final Path HOLIDAYS_FILE = Paths.get("src", "main", "assets", "holiday2.json");

    private final State state;
    private final Services services;
    private List<?> holidays;

    CalendarServices(State state, Services services) {
        this.state = state;
        this.services = services;
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_C101", this::create);
        byCode.put("CALENDAR_L102", this::sync);
        byCode.put("CALENDAR_L101", this::holidays);
        byCode.put("CALENDAR_REQ_L101", this::requests);
    }

    // ---- CALENDAR_C101: create a schedule

    private Map<String, Object> create(Map<String, Object> req) throws Services.Refusal {
        String owner = services.caller(req);
        checkTitleAndDates(req);
        LocalDate start = date(req, "STTG_DT");
        LocalDate end = date(req, "FNSH_DT");
        String allDay = "Y".equals(Services.text(req, "SPEC_DAY_YN")) ? "Y" : "N";
        String startTime = Services.text(req, "STTG_TKTM");
        String endTime = Services.text(req, "FNSH_TKTM");

        // the occurrences: one a week / month / year from the start up to the repeat's end date
        String repeatKind = repeatKind(req);
        List<LocalDate> starts = starts(req, repeatKind, start);
        String repeatEnd = repeatKind.isEmpty() ? "" : date(req, "ITRT_FNSH_DT").format(DateTimeFormatter.BASIC_ISO_DATE);
        long days = ChronoUnit.DAYS.between(start, end);

        Map<String, Map<String, String>> participants = participants(state, req, owner);
        Map<String, String> shareSrnos = new LinkedHashMap<>();
        for (String viewer : participants.keySet()) {
            shareSrnos.put(viewer, state.schedules.newShareSrno());
        }

        String color = Services.text(req, "BG_COLOR_CD").isEmpty() ? Schedules.DEFAULT_COLOR
                : Services.text(req, "BG_COLOR_CD");
        String series = repeatKind.isEmpty() ? "" : state.schedules.newSeriesSrno();
        String first = null;
        for (LocalDate day : starts) {
            Schedules.Schedule s = state.schedules.add(owner, series);
            s.kind = participants.isEmpty() ? "1" : "3";
            s.title = Services.text(req, "TTL");
            s.place = Services.text(req, "PLAC");
            s.content = Services.text(req, "CNTN");
            s.allDay = allDay;
            s.startDate = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            s.startTime = startTime;
            s.endDate = day.plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
            s.endTime = endTime;
            s.repeatKind = repeatKind;
            s.repeatEnd = repeatEnd;
            s.participants.putAll(participants);
            state.schedules.addCopy(s, owner, "2", color, "Y", "");
            for (String viewer : participants.keySet()) {
                state.schedules.addCopy(s, viewer, "1", Schedules.DEFAULT_COLOR, "N", shareSrnos.get(viewer));
            }
            if (first == null) {
                first = s.srno;
            }
        }
        for (String viewer : participants.keySet()) {
            state.push(viewer, "REQ_DETAIL|" + first, "'" + Services.text(req, "TTL") + "' 일정 공유 요청이 도착했습니다.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("SCHD_SRNO", first);
        return row;
    }

    /** The checks of C101 and U101: a title, and an end that is not before the start. */
    static void checkTitleAndDates(Map<String, Object> req) throws Services.Refusal {
        if (Services.text(req, "TTL").trim().isEmpty()) {
            throw new Services.Refusal(NO_TITLE, "일정 제목을 입력해 주세요.");
        }
        LocalDate start = date(req, "STTG_DT");
        LocalDate end = date(req, "FNSH_DT");
        String startTime = Services.text(req, "STTG_TKTM");
        String endTime = Services.text(req, "FNSH_TKTM");
        if (end.isBefore(start) || !"Y".equals(Services.text(req, "SPEC_DAY_YN")) && end.equals(start)
                && endTime.compareTo(startTime) < 0) {
            throw new Services.Refusal(BAD_DATES, "종료일시가 시작일시보다 빠릅니다. 일정을 확인해 주세요.");
        }
    }

    /** ITRT_KND when it repeats (W, M, Y), else "". */
    static String repeatKind(Map<String, Object> req) {
        String kind = Services.text(req, "ITRT_KND");
        return kind.equals("W") || kind.equals("M") || kind.equals("Y") ? kind : "";
    }

    /** The start dates: the first, then one a week / month / year of the repeat up to ITRT_FNSH_DT. */
    static List<LocalDate> starts(Map<String, Object> req, String repeatKind, LocalDate first) throws Services.Refusal {
        List<LocalDate> starts = new ArrayList<>();
        starts.add(first);
        if (!repeatKind.isEmpty()) {
            LocalDate until = date(req, "ITRT_FNSH_DT");
            for (int i = 1; ; i++) {
                LocalDate next = repeatKind.equals("W") ? first.plusWeeks(i)
                        : repeatKind.equals("M") ? first.plusMonths(i) : first.plusYears(i);
                if (next.isAfter(until)) {
                    break;
                }
                starts.add(next);
            }
        }
        return starts;
    }

    /** A participant's key as Services.caller gives it: a phone as the phone (or its linked user) calls. */
    static String viewerOf(State state, String kind, String id) {
        if (kind.equals("CP")) {
            String number = id.replaceAll("[^0-9]", "");
            State.Phone phone = state.phones.get(number);
            return phone != null && !phone.linkedUserId.isEmpty() ? "U:" + phone.linkedUserId : "P:" + number;
        }
        return kind + ":" + id;
    }

    /** SHRN_REC by the key each participant calls with (viewerOf); the owner is not one. */
    static Map<String, Map<String, String>> participants(State state, Map<String, Object> req, String owner) {
        Map<String, Map<String, String>> participants = new LinkedHashMap<>();
        Object shrnRec = req.get("SHRN_REC");
        if (shrnRec instanceof List) {
            for (Object item : (List<?>) shrnRec) {
                Map<String, String> given = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                    given.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue().toString());
                }
                String viewer = viewerOf(state, given.getOrDefault("SHRN_TRPR_GB", ""),
                        given.getOrDefault("SHRN_TRPR_ID", ""));
                if (!viewer.equals(owner)) {
                    participants.putIfAbsent(viewer, given);
                }
            }
        }
        return participants;
    }

    /** A yyyyMMdd field as a date; anything else is refused. */
    static LocalDate date(Map<String, Object> req, String key) throws Services.Refusal {
        try {
            return LocalDate.parse(Services.text(req, key), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new Services.Refusal(BAD_DATES, "날짜가 올바르지 않습니다. (" + key + ")");
        }
    }

    // ---- CALENDAR_L102: the viewer's rows changed after the watermark

    private Map<String, Object> sync(Map<String, Object> req) throws Services.Refusal {
        String viewer = services.caller(req);
        String after = Services.text(req, "SCHD_SNCH_DTTM");
        if (!after.matches("\\d{0,14}")) {
            throw new Services.Refusal(BAD_DATES, "동기화 일시가 올바르지 않습니다.");
        }
        String watermark = after.isEmpty() ? "00000000000000" : after;
        List<Object> rows = new ArrayList<>();
        for (Schedules.Change c : state.schedules.changesSince(viewer, Long.parseLong(watermark), SYNC_LIMIT)) {
            rows.add(Schedules.row(c.schedule, viewer, c.kind, c.stamp));
            watermark = String.valueOf(c.stamp);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CLPH_NO", Services.text(req, "CLPH_NO"));
        row.put("CLPH_CRTC_KEY", Services.text(req, "CLPH_CRTC_KEY"));
        row.put("SCHD_SNCH_DTTM", watermark);
        row.put("SCHD_REC", rows);
        row.put("SCHD_SHRN_REC", new ArrayList<>());
        return row;
    }

    // ---- CALENDAR_L101: the holidays of the month SRCH_DATE (yyyyMM01)

    private Map<String, Object> holidays(Map<String, Object> req) throws Services.Refusal {
        String month = Services.text(req, "SRCH_DATE");
        if (!month.matches("\\d{8}")) {
            throw new Services.Refusal(BAD_DATES, "조회일자가 올바르지 않습니다.");
        }
        if (holidays == null) {
            try {
                holidays = (List<?>) Json.parse(new String(Files.readAllBytes(HOLIDAYS_FILE), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + HOLIDAYS_FILE.toAbsolutePath(), e);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object item : holidays) {
            Map<?, ?> h = (Map<?, ?>) item;
            if (String.valueOf(h.get("SOLAR_DATE")).startsWith(month.substring(0, 6))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("SOLAR_DATE", h.get("SOLAR_DATE"));
                r.put("MEMO", h.get("MEMO"));
                r.put("HOLIDAY_YN", h.get("HOLIDAY_YN"));
                rows.add(r);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("COMM_DATE_REC", rows);
        return row;
    }

    // ---- CALENDAR_REQ_L101: the caller's share requests in RCV_STTS, a page of them and their count

    private Map<String, Object> requests(Map<String, Object> req) throws Services.Refusal {
        String viewer = services.caller(req);
        String status = Services.text(req, "RCV_STTS").isEmpty() ? "1" : Services.text(req, "RCV_STTS");
        int page = Services.text(req, "PG_NO").isEmpty() ? 1 : Integer.parseInt(Services.text(req, "PG_NO"));
        int perPage = Services.text(req, "PG_PER_CNT").isEmpty() ? 20 : Integer.parseInt(Services.text(req, "PG_PER_CNT"));
        List<Schedules.Schedule> all = state.schedules.requests(viewer, status);
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * perPage); i < Math.min(all.size(), page * perPage); i++) {
            Schedules.Schedule s = all.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("SCHD_SRNO", s.srno);
            r.put("SHRN_SRNO", s.copies.get(viewer).shareSrno);
            r.put("TTL", s.title);
            r.put("STTG_DT", s.startDate);
            r.put("STTG_TKTM", s.startTime);
            r.put("FNSH_DT", s.endDate);
            r.put("FNSH_TKTM", s.endTime);
            r.put("SPEC_DAY_YN", s.allDay);
            r.put("USER_ID", s.owner.startsWith("U:") ? s.owner.substring(2) : "");
            putRegistrant(r, s.owner);
            rows.add(r);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TOT_CNT", String.valueOf(all.size()));
        row.put("CALENDAR_REQ_REC", rows);
        return row;
    }

    /** RGSR_NM, RGSR_CORP_NM and RGSR_DVSN_NM of a schedule's owner. */
    private void putRegistrant(Map<String, Object> row, String owner) {
        State.User user = owner.startsWith("U:") ? state.users.get(owner.substring(2)) : null;
        State.Phone phone = owner.startsWith("P:") ? state.phones.get(owner.substring(2)) : null;
        row.put("RGSR_NM", user != null ? user.name : phone != null ? phone.name : "");
        row.put("RGSR_CORP_NM", user != null ? user.orgName : "");
        row.put("RGSR_DVSN_NM", user != null ? user.dept : "");
    }
}
