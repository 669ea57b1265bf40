// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the schedules it holds. A schedule is kept as occurrences
// (SCHD_SRNO); the occurrences of a repeating one share its series number (ITRT_SRNO). Each occurrence has a
// copy per viewer ("U:" + user id or "P:" + phone number, as Services.caller gives): the owner's (RCV_STTS 2,
// may edit) and one per participant (1 requested, 2 registered, 3 on hold), each with the viewer's colour
// (CLSF_SRNO) and, for a participant, the share serial (SHRN_SRNO) that all occurrences of a series share.
// Every change to a viewer's copy goes into that viewer's change log (PCSN_DSNC I/U/D under a stamp that only
// grows), which CALENDAR_L102 reads. State holds one of these; CalendarServices works on it.
package com.selrora.schedule.standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Schedules {

    /** The colour of a copy that nobody chose (CreateSchedule's default, palette code 31). */
    static final String DEFAULT_COLOR = "31";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** One occurrence of a schedule. */
    static final class Schedule {
        final String srno;
        /** ITRT_SRNO: the series of a repeating schedule, "" for a single one (or one taken out of its series). */
        String seriesSrno;
        final String owner;
        /** SCHD_DSNC: 1 personal, 3 shared. */
        String kind;
        String title;
        String place;
        String content;
        String allDay;
        String startDate;
        String startTime;
        String endDate;
        String endTime;
        /** ITRT_KND W/M/Y and ITRT_FNSH_DT of the series ("" for a single one). */
        String repeatKind = "";
        String repeatEnd = "";
        /** When it was registered (yyyyMMddHHmmss), and who edited it last and when ("" until edited). */
        String registered = "";
        String editedBy = "";
        String edited = "";
        /** The participants (SHRN_REC entries as the app sent them), by their viewer key. */
        final Map<String, Map<String, String>> participants = new LinkedHashMap<>();
        /** Each viewer's copy, the owner's first. */
        final Map<String, Copy> copies = new LinkedHashMap<>();

        Schedule(String srno, String seriesSrno, String owner) {
            this.srno = srno;
            this.seriesSrno = seriesSrno;
            this.owner = owner;
        }
    }

    /** A viewer's copy of an occurrence. */
    static final class Copy {
        /** RCV_STTS: 2 own or registered, 1 requested, 3 on hold. */
        String status;
        /** CLSF_SRNO: the viewer's colour code (30-40). */
        String color;
        /** EDTR_ATHR_YN. */
        String editor;
        /** SHRN_SRNO: the participant's share serial, "" for the owner. */
        final String shareSrno;

        Copy(String status, String color, String editor, String shareSrno) {
            this.status = status;
            this.color = color;
            this.editor = editor;
            this.shareSrno = shareSrno;
        }
    }

    /** The last change of an occurrence for a viewer. */
    static final class Change {
        final Schedule schedule;
        /** PCSN_DSNC I, U or D. */
        final String kind;
        final long stamp;

        Change(Schedule schedule, String kind, long stamp) {
            this.schedule = schedule;
            this.kind = kind;
            this.stamp = stamp;
        }
    }

    final Map<String, Schedule> bySrno = new LinkedHashMap<>();
    /** Per viewer: the last change of each occurrence, by SCHD_SRNO. */
    private final Map<String, Map<String, Change>> changes = new HashMap<>();
    private long lastSrno;
    private long lastSeries;
    private long lastShare;
    /** Kept over clear(), so that a stamp never repeats. */
    private long lastStamp;

    void clear() {
        bySrno.clear();
        changes.clear();
        lastSrno = 0;
        lastSeries = 0;
        lastShare = 0;
    }

    /** A new occurrence (no copies yet). */
    Schedule add(String owner, String seriesSrno) {
        Schedule s = new Schedule(String.valueOf(++lastSrno), seriesSrno, owner);
        s.registered = LocalDateTime.now().format(STAMP);
        bySrno.put(s.srno, s);
        return s;
    }

    String newSeriesSrno() {
        return String.valueOf(++lastSeries);
    }

    String newShareSrno() {
        return String.valueOf(++lastShare);
    }

    /** Gives the viewer a copy of the occurrence; the viewer's next sync brings it as I. */
    Copy addCopy(Schedule s, String viewer, String status, String color, String editor, String shareSrno) {
        Copy copy = new Copy(status, color, editor, shareSrno);
        s.copies.put(viewer, copy);
        log(s, viewer, "I");
        return copy;
    }

    /** Notes a change (I/U/D) of the occurrence for one viewer under a new stamp. */
    void log(Schedule s, String viewer, String kind) {
        long now = Long.parseLong(LocalDateTime.now().format(STAMP));
        lastStamp = Math.max(now, lastStamp + 1);
        changes.computeIfAbsent(viewer, v -> new HashMap<>()).put(s.srno, new Change(s, kind, lastStamp));
    }

    /** Removes the occurrence; every viewer's next sync brings it as D. */
    void remove(Schedule s) {
        bySrno.remove(s.srno);
        for (String viewer : s.copies.keySet()) {
            log(s, viewer, "D");
        }
        s.copies.clear();
    }

    /**
     * A device that synced as one viewer now syncs as another (an account link or unlink), with the same watermark:
     * the other's copies come anew (I), the first's that the other can't see go as D.
     */
    void switchViewer(String from, String to) {
        for (Schedule s : bySrno.values()) {
            if (s.copies.containsKey(to)) {
                log(s, to, "I");
            } else if (s.copies.containsKey(from)) {
                log(s, to, "D");
            }
        }
    }

    /** Takes the viewer's copy away; the viewer's next sync brings it as D. */
    void removeCopy(Schedule s, String viewer) {
        s.copies.remove(viewer);
        log(s, viewer, "D");
    }

    /** The occurrences of the series that s is in, by start date; s alone when it does not repeat. */
    List<Schedule> series(Schedule s) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule o : bySrno.values()) {
            if (o == s || !s.seriesSrno.isEmpty() && s.seriesSrno.equals(o.seriesSrno)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Schedule o) -> o.startDate));
        return list;
    }

    /** The viewer's changes stamped after the given stamp, oldest first, at most limit of them. */
    List<Change> changesSince(String viewer, long after, int limit) {
        List<Change> list = new ArrayList<>();
        for (Change c : changes.getOrDefault(viewer, new HashMap<>()).values()) {
            if (c.stamp > after) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.stamp));
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    /** The viewer's share requests in that status: one per share serial (its first occurrence), by start date. */
    List<Schedule> requests(String viewer, String status) {
        Map<String, Schedule> byShare = new LinkedHashMap<>();
        for (Schedule s : bySrno.values()) {
            Copy c = s.copies.get(viewer);
            if (c != null && !c.shareSrno.isEmpty() && c.status.equals(status)) {
                byShare.putIfAbsent(c.shareSrno, s);
            }
        }
        List<Schedule> list = new ArrayList<>(byShare.values());
        list.sort(Comparator.comparing((Schedule s) -> s.startDate).thenComparing(s -> s.startTime));
        return list;
    }

    /** The row of CALENDAR_L102's SCHD_REC for this viewer's copy (a D row once the copy is gone). */
    static Map<String, Object> row(Schedule s, String viewer, String kind, long stamp) {
        Copy c = s.copies.get(viewer);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", s.owner.startsWith("U:") ? s.owner.substring(2) : "");
        row.put("CLPH_NO", s.owner.startsWith("P:") ? s.owner.substring(2) : "");
        row.put("CLPH_CRTC_KEY", "");
        row.put("SCHD_SRNO", s.srno);
        row.put("SCHD_DSNC", s.kind);
        row.put("SPEC_DAY_YN", s.allDay);
        row.put("STTG_DT", s.startDate);
        row.put("FNSH_DT", s.endDate);
        row.put("STTG_TKTM", s.startTime);
        row.put("FNSH_TKTM", s.endTime);
        row.put("TTL", s.title);
        row.put("CLSF_SRNO", c == null ? "" : c.color);
        row.put("ITRT_SRNO", s.seriesSrno);
        row.put("PCSN_DSNC", kind);
        row.put("PCSN_DTTM", String.valueOf(stamp));
        row.put("RCV_STTS", c == null ? "" : c.status);
        row.put("EDTR_ATHR_YN", c == null ? "N" : c.editor);
        return row;
    }
}
