// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): registering by phone. CALENDAR_CRTC_L103 tells whether the
// number is registered already; CALENDAR_CRTC_L101 issues a six-digit code for the number (no SMS goes out here:
// the code comes back in CRTC_NO, which the app puts in its input); CALENDAR_CRTC_L102 checks the code (right
// and at most five minutes old), then issues a new cert key for the phone and binds the session to it.
package com.selrora.schedule.standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class PhoneServices {

    static final String NO_NUMBER = "E301";
    static final String WRONG_CODE = "E302";
    static final String CODE_EXPIRED = "E303";
    static final long CODE_LIFETIME = 5 * 60 * 1000L;

    private final State state;
    private final Services services;
    private final SecureRandom random = new SecureRandom();

    PhoneServices(State state, Services services) {
        this.state = state;
        this.services = services;
    }

    void addTo(Map<String, Services.Service> byCode) {
        byCode.put("CALENDAR_CRTC_L103", this::isRegistered);
        byCode.put("CALENDAR_CRTC_L101", this::issueCode);
        byCode.put("CALENDAR_CRTC_L102", this::confirmCode);
    }

    /** CLPH_NO as digits ("010-1234-5678" → "01012345678"); refused when there are none. */
    private static String number(Map<String, Object> req) throws Services.Refusal {
        String number = Services.text(req, "CLPH_NO").replaceAll("[^0-9]", "");
        if (number.isEmpty()) {
            throw new Services.Refusal(NO_NUMBER, "휴대폰 번호를 입력해 주세요.");
        }
        return number;
    }

    // ---- CALENDAR_CRTC_L103: is the number registered already?

    private Map<String, Object> isRegistered(Map<String, Object> req) throws Services.Refusal {
        State.Phone phone = state.phones.get(number(req));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CONFM_YN", phone != null && !phone.certKey.isEmpty() ? "Y" : "N");
        return row;
    }

    // ---- CALENDAR_CRTC_L101: a new code for the number, kept with its time (the number alone names the phone:
    // CLPH_NTL_CD, "+82" or "(+82)", is not kept, and L102 does not send it)

    private Map<String, Object> issueCode(Map<String, Object> req) throws Services.Refusal {
        String number = number(req);
        State.Phone phone = state.phones.computeIfAbsent(number, State.Phone::new);
        phone.code = String.format("%06d", random.nextInt(1000000));
        phone.codeIssuedAt = state.now();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CRTC_NO", phone.code);
        return row;
    }

    // ---- CALENDAR_CRTC_L102: check the code; a new cert key, the name, and whether a user has this number

    private Map<String, Object> confirmCode(Map<String, Object> req) throws Services.Refusal {
        String number = number(req);
        State.Phone phone = state.phones.get(number);
        if (phone == null || phone.code.isEmpty() || !phone.code.equals(Services.text(req, "CRTC_NO"))) {
            throw new Services.Refusal(WRONG_CODE, "인증번호가 일치하지 않습니다. 다시 확인해 주세요.");
        }
        if (state.now() - phone.codeIssuedAt > CODE_LIFETIME) {
            throw new Services.Refusal(CODE_EXPIRED, "인증 시간이 지났습니다. 인증번호를 다시 요청해 주세요.");
        }
        phone.code = "";
        phone.name = Services.text(req, "USER_NM");
        phone.certKey = UUID.randomUUID().toString().replace("-", "");
        phone.linkedUserId = "";
        String linkYn = "N";
        for (State.User user : state.users.values()) {
            if (number.equals(user.phone.replaceAll("[^0-9]", ""))) {
                linkYn = "Y";
            }
        }
        Map<String, Object> identity = new LinkedHashMap<>();
        identity.put("CLPH_NO", number);
        identity.put("CLPH_CRTC_KEY", phone.certKey);
        services.caller(identity);

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CLPH_NO", number);
        row.put("CRTC_KEY", phone.certKey);
        row.put("LNK_YN", linkYn);
        return row;
    }
}
