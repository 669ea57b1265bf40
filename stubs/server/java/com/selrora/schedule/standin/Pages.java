// Part of the stand-in for the app's servers, which can't be had here (a small server on localhost, run
// in-process by the tests and the start class): the plain web pages that BizBrowser opens. Sign-up, find ID
// and find password (their URLs go out in MM0001) return to the login screen through the page's bridge call
// BrowserBridge.iWebAction('{"_action_code":"1002"}') and show the SMS code that the app hands to
// moblAuthCallBack(code). The terms pages (/mobl_0001_02.act?CLAUSE_NUM=n) and the profile page (BCO_URL/profile/<id>,
// from the users in the state) are plain text.
package com.selrora.schedule.standin;

import com.selrora.schedule.comm.conf.Conf;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

final class Pages implements HttpHandler {

    static final String SIGN_UP = "/signup";
    static final String FIND_ID = "/find-id";
    static final String FIND_PW = "/find-pw";
    static final String TERMS = "/mobl_0001_02.act";
    static final String PROFILE = URI.create(Conf.BCO_URL).getPath() + "/profile/";

    private static final String[] TERMS_TITLES = {"서비스 이용약관", "개인정보 수집 및 이용 동의", "위치정보 이용 동의"};

    private final State state;

    Pages(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String html = null;
        if (path.equals(SIGN_UP)) {
            html = accountPage("회원가입", "아이디와 비밀번호를 정해 가입합니다. 휴대폰 인증을 마치면 로그인 화면으로 돌아갑니다.");
        } else if (path.equals(FIND_ID)) {
            html = accountPage("아이디 찾기", "가입할 때 등록한 휴대폰 번호로 인증하면 아이디를 알려 드립니다.");
        } else if (path.equals(FIND_PW)) {
            html = accountPage("비밀번호 찾기", "아이디와 휴대폰 번호로 인증하면 새 비밀번호를 정할 수 있습니다.");
        } else if (path.equals(TERMS)) {
            html = terms(exchange.getRequestURI().getQuery());
        } else if (path.startsWith(PROFILE)) {
            html = profile(path.substring(PROFILE.length()));
        }
        int status = 200;
        if (html == null) {
            status = 404;
            html = page("안내", "<p>요청하신 페이지를 찾을 수 없습니다.</p>");
        }
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String accountPage(String title, String text) {
        return page(title, "<h1>" + title + "</h1>\n<p>" + text + "</p>\n"
                + "<p id=\"auth\"></p>\n"
                + "<button onclick=\"backToLogin()\">로그인 화면으로</button>\n"
                + "<script>\n"
                + "function moblAuthCallBack(code) {\n"
                + "    document.getElementById('auth').textContent = '인증번호: ' + code;\n"
                + "}\n"
                + "function backToLogin() {\n"
                + "    BrowserBridge.iWebAction('{\"_action_code\":\"1002\"}');\n"
                + "}\n"
                + "</script>");
    }

    /** The page of the clause that CLAUSE_NUM names (1..3), or null. */
    private static String terms(String query) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            for (int i = 0; i < TERMS_TITLES.length; i++) {
                if (pair.equals("CLAUSE_NUM=" + (i + 1))) {
                    String title = TERMS_TITLES[i];
                    return page(title, "<h1>" + title + "</h1>\n<p>" + title + "의 내용입니다.</p>");
                }
            }
        }
        return null;
    }

    /** The profile page of a user in the state, or null. */
    private String profile(String userId) {
        synchronized (state) {
            State.User user = state.users.get(userId);
            if (user == null) {
                return null;
            }
            return page(user.name + " 프로필", "<h1>" + escape(user.name) + "</h1>\n<dl>\n"
                    + "<dt>회사</dt><dd>" + escape(user.orgName) + "</dd>\n"
                    + "<dt>부서</dt><dd>" + escape(user.dept) + "</dd>\n"
                    + "<dt>직위</dt><dd>" + escape(user.position) + "</dd>\n"
                    + "<dt>휴대폰</dt><dd>" + escape(user.phone) + "</dd>\n"
                    + "<dt>이메일</dt><dd>" + escape(user.email) + "</dd>\n"
                    + "</dl>");
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
