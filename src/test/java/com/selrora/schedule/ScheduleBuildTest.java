/*
 * Checks, under Robolectric, that the application has initialised the image loader and installed a
 * CookieManager as the default cookie handler. It also checks the CALENDAR_L102 classes: setters
 * fill the send map, and a JSON answer becomes a response whose SCHD_REC rows are read with the
 * cursor moveFirst, isEOR and moveNext.
 */
package com.selrora.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_RES_SCHD_REC;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;

/** The application starts with its libraries; the TX classes build requests and walk answers. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleBuildTest {

    @Test
    public void applicationStartsWithImageLoaderAndCookies() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Schedule);
        assertTrue(ImageLoader.getInstance().isInited());
        // CookieHandler.getDefault is process-wide, so this holds only if start-up of the
        // application installed a CookieManager.
        assertTrue(CookieHandler.getDefault() instanceof CookieManager);
    }

    @Test
    public void syncRequestAndMultiRowAnswer() throws Exception {
        TX_CALENDAR_L102_REQ req = new TX_CALENDAR_L102_REQ(RuntimeEnvironment.getApplication(), "CALENDAR_L102");
        req.setUserId("kim");
        req.setSchdSnchDttm("00000000000000");
        HashMap<String, Object> sent = req.getSendMessage();
        assertEquals("kim", sent.get("USER_ID"));
        assertEquals("00000000000000", sent.get("SCHD_SNCH_DTTM"));
        // A field that was never set is left out of the send map rather than sent empty.
        assertFalse(sent.containsKey("CLPH_NO"));

        JSONArray rows = new JSONArray()
                .put(new JSONObject().put("TTL", "회의").put("SCHD_SRNO", "1").put("PCSN_DSNC", "I"))
                .put(new JSONObject().put("TTL", "점심").put("SCHD_SRNO", "2").put("PCSN_DSNC", "D"));
        // The answer is an array whose first object carries the header fields and the nested
        // SCHD_REC rows.
        JSONArray answer = new JSONArray().put(new JSONObject()
                .put("SCHD_SNCH_DTTM", "20261218120000").put("SCHD_REC", rows));
        TX_CALENDAR_L102_RES res = new TX_CALENDAR_L102_RES(RuntimeEnvironment.getApplication(), answer, "CALENDAR_L102");
        // getClphNo is expected to give the SCHD_SNCH_DTTM value of that first object.
        assertEquals("20261218120000", res.getClphNo());

        TX_CALENDAR_L102_RES_SCHD_REC rec = res.getSchdRec();
        assertEquals(2, rec.getLength());
        StringBuilder seen = new StringBuilder();
        // With two rows, isEOR turns true after the second moveNext, so the loop reads each row
        // once, in array order.
        for (rec.moveFirst(); !rec.isEOR(); rec.moveNext()) {
            seen.append(rec.getSchdSrno()).append(rec.getTtl()).append(rec.getPcsnDsnc()).append(';');
        }
        assertEquals("1회의I;2점심D;", seen.toString());
        rec.moveFirst();
        // A key absent from the row reads as an empty string, not null.
        assertEquals("", rec.getClsfSrno());
    }
}
