// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the contact services of the participant picker, over the people
// directory of standin-directory.json (read once; the users themselves come from the state).
//   b2bccstm34: the caller's organisation's contact groups (kind Y in SEARCH_TYPE), department tree and employee
//               groups (kind J); SRCH_WORD filters the group names.
//   b2bccstm33: people of the caller's directory, without the caller: INQY_DSNC A all of the SEARCH_TYPE kinds
//               (J employees, Y address book, M business cards), Y a contact group, J_DV a department with the
//               departments under it, J_GRP an employee group (GRP_CD); SRCH_WORD filters by name; sorted by name,
//               PAGE_PER_CNT a page (20 when not given), PAGE_NO from 1; TOTL_PAGE_NCNT is the number of pages.
//   b2bccstm19: one person's name card: the first of TRGT_USER_ID, TRGT_CNPL_SRNO, SRCH_KEY that names a user
//               or a contact of the caller's organisation; the known people are those of the caller's directory
//               who work at the same company.
// The caller is the USER_ID (the login id or the linked id) or the session; a phone-only caller has no directory.
package com.selrora.schedule.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContactServices {

    static final String DIRECTORY_FILE = "/standin-directory.json";
    static final String NO_DIRECTORY = "E301";
    static final String NOT_FOUND = "E302";

    /** One person as the directory shows it: an employee (kind J) or a contact (Y, M). */
    private static final class Person {
        String kind;
        String userId = "";
        String srno = "";
        String name = "";
        String orgId = "";
        String companyNo = "";
        String company = "";
        String deptCode = "";
        String dept = "";
        String position = "";
        String phone = "";
        String officePhone = "";
        String email = "";
        String photo = "";
        String slogan = "";
        String madrasId = "";
    }

    private final State state;
    private final Services services;
    /** The directory of each organisation, as read from the data file. */
    private final Map<String, Map<?, ?>> orgs = new LinkedHashMap<>();

    ContactServices(State state, Services services) {
        this.state = state;
        this.services = services;
        try (InputStream in = ContactServices.class.getResourceAsStream(DIRECTORY_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DIRECTORY_FILE + " is not on the test class path");
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            Map<?, ?> data = (Map<?, ?>) Json.parse(buf.toString(StandardCharsets.UTF_8));
            for (Object org : (List<?>) data.get("organisations")) {
                orgs.put((String) ((Map<?, ?>) org).get("id"), (Map<?, ?>) org);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DIRECTORY_FILE, e);
        }
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("b2bccstm34", this::groups);
        byCode.put("b2bccstm33", this::people);
        byCode.put("b2bccstm19", this::nameCard);
    }

    // ---- b2bccstm34: contact groups, department tree, employee groups

    private Map<String, Object> groups(Map<String, Object> req) throws Services.Refusal {
        State.User me = caller(req);
        Map<?, ?> org = org(me.orgId);
        List<String> kinds = kinds(req);
        String word = Services.text(req, "SRCH_WORD");

        List<Object> contactGroups = new ArrayList<>();
        List<Object> departments = new ArrayList<>();
        List<Object> employeeGroups = new ArrayList<>();
        if (kinds.contains("Y")) {
            for (Map<?, ?> g : list(org, "contactGroups")) {
                if (str(g, "name").contains(word)) {
                    contactGroups.add(group(g));
                }
            }
        }
        if (kinds.contains("J")) {
            for (Map<?, ?> d : list(org, "departments")) {
                departments.add(department(org, d, me));
            }
            for (Map<?, ?> g : list(org, "employeeGroups")) {
                if (str(g, "name").contains(word)) {
                    employeeGroups.add(group(g));
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CNPL_GRP_LIST", contactGroups);
        row.put("DVSN_LIST", departments);
        row.put("EMPL_GRP_LIST", employeeGroups);
        return row;
    }

    private static Map<String, Object> group(Map<?, ?> g) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("GRP_CD", str(g, "code"));
        r.put("GRP_CNT", String.valueOf(((List<?>) g.get("members")).size()));
        r.put("GRP_NM", str(g, "name"));
        return r;
    }

    private Map<String, Object> department(Map<?, ?> org, Map<?, ?> d, State.User me) {
        Map<?, ?> parent = find(list(org, "departments"), "code", str(d, "parent"));
        boolean hasChildren = find(list(org, "departments"), "parent", str(d, "code")) != null;
        State.User manager = state.users.get(str(d, "manager"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("FLDR_YN", hasChildren ? "Y" : "N");
        r.put("DVSN_DSNC1", "");
        r.put("USER_DVSN_CD", me.deptCode);
        r.put("LVL", str(d, "level"));
        r.put("DVSN_MNGR_NM", manager == null ? "" : manager.name);
        r.put("DVSN_DS_NM1", "");
        r.put("DVSN_DS_NM2", "");
        r.put("DVSN_MNGR_ID", manager == null ? "" : manager.id);
        r.put("DVSN_CD", str(d, "code"));
        r.put("DVSN_DSNC2", "");
        r.put("HGRN_DVSN_NM", parent == null ? "" : str(parent, "name"));
        r.put("DVSN_NM", str(d, "name"));
        r.put("BSUN_CD", str(org, "id"));
        r.put("HGRN_DVSN_CD", str(d, "parent"));
        return r;
    }

    // ---- b2bccstm33: people, paged

    private Map<String, Object> people(Map<String, Object> req) throws Services.Refusal {
        State.User me = caller(req);
        Map<?, ?> org = org(me.orgId);
        String inqy = Services.text(req, "INQY_DSNC");
        String groupCode = Services.text(req, "GRP_CD");
        String groupName = "";
        List<Person> found = new ArrayList<>();
        if ("A".equals(inqy)) {
            List<String> kinds = kinds(req);
            for (Person p : directory(org)) {
                if (kinds.contains(p.kind)) {
                    found.add(p);
                }
            }
        } else if ("Y".equals(inqy) || "J_GRP".equals(inqy)) {
            Map<?, ?> g = find(list(org, "Y".equals(inqy) ? "contactGroups" : "employeeGroups"), "code", groupCode);
            if (g == null) {
                throw new Services.Refusal(NOT_FOUND, "그룹을 찾을 수 없습니다.");
            }
            groupName = str(g, "name");
            List<Person> all = directory(org);
            for (Object member : (List<?>) g.get("members")) {
                for (Person p : all) {
                    if (member.equals(p.srno) || p.srno.isEmpty() && member.equals(p.userId)) {
                        found.add(p);
                    }
                }
            }
        } else if ("J_DV".equals(inqy)) {
            Map<?, ?> d = find(list(org, "departments"), "code", groupCode);
            if (d == null) {
                throw new Services.Refusal(NOT_FOUND, "부서를 찾을 수 없습니다.");
            }
            groupName = str(d, "name");
            for (Person p : directory(org)) {
                if ("J".equals(p.kind) && under(org, p.deptCode, groupCode)) {
                    found.add(p);
                }
            }
        } else {
            throw new Services.Refusal(Services.BAD_REQUEST, "조회구분(" + inqy + ")이 올바르지 않습니다.");
        }

        String word = Services.text(req, "SRCH_WORD");
        found.removeIf(p -> p.userId.equals(me.id) || !p.name.contains(word));
        found.sort(Comparator.comparing(p -> p.name));

        int perPage = number(Services.text(req, "PAGE_PER_CNT"), 20);
        int page = number(Services.text(req, "PAGE_NO"), 1);
        List<Object> rec = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            rec.add(personRow(i + 1, found.get(i), groupName));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TOTL_RSLT_CNT", String.valueOf(found.size()));
        row.put("TOTL_PAGE_NCNT", String.valueOf((found.size() + perPage - 1) / perPage));
        row.put("REC", rec);
        return row;
    }

    private static Map<String, Object> personRow(int number, Person p, String groupName) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("RNUM", String.valueOf(number));
        r.put("INQY_DSNC", p.kind);
        r.put("USER_ID", p.userId);
        r.put("BSNN_NO", p.companyNo);
        r.put("BSNN_NM", p.company);
        r.put("CLPH_NO", p.phone);
        r.put("FLNM", p.name);
        r.put("DVSN_CD", p.deptCode);
        r.put("DVSN_NM", p.dept);
        r.put("JBCL_CD", "");
        r.put("JBCL_NM", p.position);
        r.put("RSPT_CD", "");
        r.put("RSPT_NM", "");
        r.put("EXNM_NO", p.officePhone);
        r.put("EML", p.email);
        r.put("CLPH_NO_2", "");
        r.put("CLPH_NTNL_CD", p.phone.isEmpty() ? "" : "82");
        r.put("EXNM_NO_NTNL_CD", p.officePhone.isEmpty() ? "" : "82");
        r.put("PRFL_PHTG", p.photo);
        r.put("EMPL_IDNT_ID", "J".equals(p.kind) ? p.userId : "");
        r.put("CNPL_SRNO", p.srno);
        r.put("SRNO", "");
        r.put("USE_INTT_ID", p.orgId);
        r.put("GRP_NM", groupName);
        r.put("STTS", p.userId.isEmpty() ? "N" : "Y");
        return r;
    }

    // ---- b2bccstm19: one person's name card

    private Map<String, Object> nameCard(Map<String, Object> req) throws Services.Refusal {
        State.User me = caller(req);
        List<Person> mine = directory(org(me.orgId));
        Person target = null;
        for (String key : new String[]{"TRGT_USER_ID", "TRGT_CNPL_SRNO", "SRCH_KEY"}) {
            String id = Services.text(req, key);
            if (target == null && state.users.containsKey(id)) {
                target = employee(state.users.get(id));
            }
            for (Person p : mine) {
                if (target == null && !id.isEmpty() && id.equals(p.srno)) {
                    target = p;
                }
            }
        }
        if (target == null) {
            throw new Services.Refusal(NOT_FOUND, "명함 정보를 찾을 수 없습니다.");
        }

        List<Object> known = new ArrayList<>();
        for (Person p : mine) {
            boolean same = !target.userId.isEmpty() ? target.userId.equals(p.userId) : target.srno.equals(p.srno);
            if (!same && !p.userId.equals(me.id) && p.company.equals(target.company)) {
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("USER_ID", p.userId);
                k.put("CNPL_SRNO", p.srno);
                k.put("FLNM", p.name);
                known.add(k);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("USER_ID", target.userId);
        row.put("FLNM", target.name);
        row.put("BSNN_NO", target.companyNo);
        row.put("USE_INTT_ID", target.orgId);
        row.put("BSNN_NM", target.company);
        row.put("DVSN_NM", target.dept);
        row.put("JBCL_NM", target.position);
        row.put("MADRAS_ID", target.madrasId);
        row.put("PRFL_PHTG", target.photo);
        row.put("SLGN", target.slogan);
        row.put("CLPH_NO", target.phone);
        row.put("EXNM_NO", target.officePhone);
        row.put("KNOW_CNT", String.valueOf(known.size()));
        row.put("KNOW_REC", known);
        return row;
    }

    // ---- the directory

    /** The user who asks; only users (logged in with an ID, or linked) have a directory. */
    private State.User caller(Map<String, Object> req) throws Services.Refusal {
        String who = services.caller(req);
        State.User user = who.startsWith("U:") ? state.users.get(who.substring(2)) : null;
        if (user == null) {
            throw new Services.Refusal(NO_DIRECTORY, "연락처는 아이디로 로그인하거나 계정을 연결한 뒤 이용할 수 있습니다.");
        }
        return user;
    }

    /** The directory data of an organisation; one without data has an empty directory. */
    private Map<?, ?> org(String orgId) {
        Map<?, ?> org = orgs.get(orgId);
        return org != null ? org : new LinkedHashMap<>();
    }

    /** Everyone the organisation's directory shows: its employees, then its contacts. */
    private List<Person> directory(Map<?, ?> org) {
        List<Person> all = new ArrayList<>();
        for (Map<?, ?> e : list(org, "employees")) {
            State.User user = state.users.get(str(e, "userId"));
            if (user != null) {
                all.add(employee(user));
            }
        }
        for (Map<?, ?> c : list(org, "contacts")) {
            State.User user = state.users.get(str(c, "userId"));
            Person p;
            if (user != null) {
                p = employee(user);
            } else {
                p = new Person();
                p.name = str(c, "name");
                p.company = str(c, "company");
                p.dept = str(c, "dept");
                p.position = str(c, "position");
                p.phone = str(c, "phone");
                p.email = str(c, "email");
            }
            p.kind = str(c, "kind");
            p.srno = str(c, "srno");
            all.add(p);
        }
        return all;
    }

    /** A user as an employee of their organisation, with what the directory adds. */
    private Person employee(State.User user) {
        Map<?, ?> org = org(user.orgId);
        Map<?, ?> e = find(list(org, "employees"), "userId", user.id);
        Person p = new Person();
        p.kind = "J";
        p.userId = user.id;
        p.name = user.name;
        p.orgId = user.orgId;
        p.companyNo = str(org, "bsnnNo");
        p.company = user.orgName;
        p.deptCode = user.deptCode;
        p.dept = user.dept;
        p.position = user.position;
        p.phone = user.phone;
        p.email = user.email;
        if (e != null) {
            p.officePhone = str(e, "officePhone");
            p.photo = str(e, "photo").isEmpty() ? "" : state.baseUrl + str(e, "photo");
            p.slogan = str(e, "slogan");
            p.madrasId = str(e, "madrasId");
        }
        return p;
    }

    /** Whether the department is the given one or lies under it. */
    private static boolean under(Map<?, ?> org, String deptCode, String top) {
        for (Map<?, ?> d = find(list(org, "departments"), "code", deptCode); d != null;
                d = find(list(org, "departments"), "code", str(d, "parent"))) {
            if (top.equals(str(d, "code"))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> kinds(Map<String, Object> req) {
        String type = Services.text(req, "SEARCH_TYPE");
        return Arrays.asList((type.isEmpty() ? "J;Y;M" : type).split(";"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> list(Map<?, ?> map, String key) {
        Object v = map.get(key);
        return v == null ? new ArrayList<>() : (List<Map<?, ?>>) v;
    }

    private static Map<?, ?> find(List<Map<?, ?>> items, String key, String value) {
        for (Map<?, ?> item : items) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String str(Map<?, ?> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    private static int number(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text);
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
