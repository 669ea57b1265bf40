package com.selrora.schedule;

import static org.junit.Assert.assertEquals;

import com.selrora.schedule.comm.conf.Conf;

import org.json.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Another device's requests to the stand-in's gate: the test's own HTTP client, not the app's cookie session. */
public final class OtherDevice {

    private OtherDevice() {
    }

    /** The identity fields of a user logged in with an ID. */
    public static JSONObject user(String id) throws Exception {
        return new JSONObject().put("USER_ID", id).put("CLPH_NO", "").put("CLPH_CRTC_KEY", "");
    }

    /** The first row of RESP_DATA of a gate request that must succeed. */
    public static JSONObject gate(HttpClient client, String code, JSONObject req) throws Exception {
        String json = new JSONObject().put("SVC_CD", code).put("PTL_STS", "C").put("SECR_KEY", Conf.API_KEY)
                .put("REQ_DATA", req).toString();
        String body = "JSONData=" + URLEncoder.encode(URLEncoder.encode(json, "UTF-8"), "UTF-8");
        HttpResponse<String> answer = client.send(HttpRequest.newBuilder(URI.create(Conf.GATE_URL))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        JSONObject env = new JSONObject(URLDecoder.decode(answer.body(), "UTF-8"));
        assertEquals(env.toString(), "0000", env.getString("RSLT_CD"));
        return env.getJSONArray("RESP_DATA").getJSONObject(0);
    }

    public static JSONObject gate(String code, JSONObject req) throws Exception {
        return gate(HttpClient.newHttpClient(), code, req);
    }
}
