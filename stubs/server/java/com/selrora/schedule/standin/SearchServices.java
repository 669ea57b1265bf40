// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the search (CALENDAR_SRCH_R001). The request carries no identity
// field, so the caller is whom the session's cookie identified; the keyword is looked for in the title, place and
// content of the caller's visible schedules (RCV_STTS 2), by start date, a page of LIMT rows at page OFST (1-based).
package com.selrora.schedule.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchServices {

    private final State state;
    private final Services services;

    SearchServices(State state, Services services) {
        this.state = state;
        this.services = services;
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_SRCH_R001", this::search);
    }

    // ---- CALENDAR_SRCH_R001: the caller's schedules with the keyword, CNT of them and one page

    private Map<String, Object> search(Map<String, Object> req) throws Services.Refusal {
        String viewer = services.caller(req);
        String keyword = Services.text(req, "SRCH_KWR");
        int perPage = Services.text(req, "LIMT").isEmpty() ? 10 : Integer.parseInt(Services.text(req, "LIMT"));
        int page = Services.text(req, "OFST").isEmpty() ? 1 : Integer.parseInt(Services.text(req, "OFST"));
        List<Schedules.Schedule> found = new ArrayList<>();
        for (Schedules.Schedule s : state.schedules.bySrno.values()) {
            Schedules.Copy c = s.copies.get(viewer);
            if (c != null && "2".equals(c.status)
                    && (s.title.contains(keyword) || s.place.contains(keyword) || s.content.contains(keyword))) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparing((Schedules.Schedule s) -> s.startDate).thenComparing(s -> s.startTime)
                .thenComparingLong(s -> Long.parseLong(s.srno)));
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * perPage); i < Math.min(found.size(), page * perPage); i++) {
            rows.add(row(found.get(i), viewer));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CNT", String.valueOf(found.size()));
        row.put("SCHD_REC", rows);
        return row;
    }

    /** A SCHD_REC row: the occurrence, its registrant and the viewer's copy (status, editor, colour). */
    private Map<String, Object> row(Schedules.Schedule s, String viewer) {
        Schedules.Copy c = s.copies.get(viewer);
        State.User user = s.owner.startsWith("U:") ? state.users.get(s.owner.substring(2)) : null;
        State.Phone phone = s.owner.startsWith("P:") ? state.phones.get(s.owner.substring(2)) : null;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("PTL_ID", state.portalId);
        r.put("CHNL_ID", state.channelId);
        r.put("USE_INTT_ID", user != null ? user.orgId : "");
        r.put("USER_ID", user != null ? user.id : "");
        r.put("SCHD_SRNO", s.srno);
        r.put("TTL", s.title);
        r.put("CNTN", s.content);
        r.put("PLAC", s.place);
        r.put("SHRN_CNT", String.valueOf(s.participants.size()));
        r.put("USER_IDNT_SRNO", "");
        r.put("STTG_DT", s.startDate);
        r.put("FNSH_DT", s.endDate);
        r.put("STTG_TKTM", s.startTime);
        r.put("FNSH_TKTM", s.endTime);
        r.put("NTFY_TKTM", "");
        r.put("NTFY_USE_YN", "N");
        r.put("SCHD_DSNC", s.kind);
        r.put("RGSR_NM", user != null ? user.name : phone != null ? phone.name : "");
        r.put("RGSR_CORP_NM", user != null ? user.orgName : "");
        r.put("RGSR_DVSN_NM", user != null ? user.dept : "");
        r.put("RGSN_DT", "");
        r.put("EDTR_ID", "");
        r.put("EDTR_DTTM", "");
        r.put("RCV_STTS", c.status);
        r.put("EDTR_ATHR_YN", c.editor);
        r.put("RGTK", "");
        r.put("SPEC_DAY_YN", s.allDay);
        r.put("OPPB_YN", "N");
        r.put("JNOW_INFM", "");
        r.put("ITRT_SRNO", s.seriesSrno);
        r.put("GOOGLE_CPLD_YN", "N");
        r.put("CLSF_SRNO", c.color);
        return r;
    }
}
