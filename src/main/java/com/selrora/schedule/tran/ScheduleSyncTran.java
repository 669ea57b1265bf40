/*
 * Pulls changed personal schedules from the server with the CALENDAR_L102 transaction and applies
 * them to the local MY_SCHD table. requestScheduleSync builds the request from stored user, phone,
 * cert-key and sync-time values and sends it through ScheduleTran without a dialog. Its callback
 * writes the records in one SQLite transaction via saveScheduleRecords, then either requests the
 * next batch or reports success. Failures reach the onScheduleSyncListener: database errors
 * through onDbException, and transaction errors and exceptions through onTranException.
 */
package com.selrora.schedule.tran;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.DBHelper;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_L102_RES_SCHD_REC;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.BizException;

/**
 * 개인일정 동기화를 위한 클래스
 */
@Deprecated
public class ScheduleSyncTran {

    private Activity activity;

    private onScheduleSyncListener listener;

    public ScheduleSyncTran(Activity activity, onScheduleSyncListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Uses a listener that only logs failures; onSuccess does nothing, though the listener being
     * non-null still lets the broadcast and preference updates run.
     */
    public static synchronized void startSync(Activity activity) throws BizException {
        new ScheduleSyncTran(activity, new onScheduleSyncListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onTranException(String serviceName, String message) {
                PrintLog.printSingleLog("devlog", "onScheduleSyncTranException:" + serviceName);
            }

            @Override
            public void onDbException(String serviceName, String message) {
                PrintLog.printSingleLog("devlog", "onScheduleSyncDBException:" + serviceName);
            }
        }).requestScheduleSync();
    }

    /**
     * Returns false after calling onDbException with empty strings when any step throws;
     * setTransactionSuccessful is then skipped, so endTransaction rolls back every change of this
     * batch. The database is closed last, in the outer finally.
     */
    private boolean saveScheduleRecords(TX_CALENDAR_L102_RES record) {
        DBHelper dbHelper = new DBHelper(activity, "bp_schedule.db");

        SQLiteDatabase sqDb = null;

        try {
            try {
                PrintLog.printSingleLog("devlog", "[ScheduleSyncTran  STEP5] DB 처리 시작");

                dbHelper.prepareDatabase();
                dbHelper.openDatabase();
                sqDb = dbHelper.getWritableDatabase();
                TX_CALENDAR_L102_RES_SCHD_REC schdRec = record.getSchdRec();

                sqDb.beginTransaction();

                // The response record acts as a cursor: each pass handles the current row, and
                // moveNext advances it until isEOR.
                while (!schdRec.isEOR()) {
                    // Rows marked D are deleted by SCHD_SRNO. All others are written with replace,
                    // which inserts a row or overwrites one whose unique constraint conflicts. A
                    // null PcsnDsnc counts as not deleted.
                    boolean deleteSchd = "D".equals(schdRec.getPcsnDsnc());

                    String whereClause = "SCHD_SRNO" + "=?";
                    String[] whereArgs = new String[]{schdRec.getSchdSrno()};
                    if (deleteSchd) {
                        sqDb.delete("MY_SCHD", whereClause, whereArgs);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("USER_ID", schdRec.getUserId());
                        values.put("SCHD_SRNO", schdRec.getSchdSrno());
                        values.put("SCHD_DSNC", schdRec.getSchdDsnc());
                        values.put("SPEC_DAY_YN", schdRec.getSpecDayYn());
                        values.put("STTG_DT", schdRec.getSttgDt());
                        values.put("FNSH_DT", schdRec.getFnshDt());
                        values.put("STTG_TKTM", schdRec.getSttgTktm());
                        values.put("FNSH_TKTM", schdRec.getFnshTktm());
                        values.put("TTL", schdRec.getTtl());
                        values.put("CLSF_SRNO", schdRec.getClsfSrno());
                        values.put("ITRT_SRNO", schdRec.getItrtSrno());
                        values.put("PCSN_DSNC", schdRec.getPcsnDsnc());
                        values.put("PCSN_DTTM", schdRec.getPcsnDttm());
                        values.put("RCV_STTS", schdRec.getRcvStts());
                        values.put("EDTR_ATHR_YN", schdRec.getEdtrAthrYn());


                        sqDb.replace("MY_SCHD", null, values);
                    }

                    schdRec.moveNext();
                }


                // Marks the transaction for commit; without it the endTransaction in finally
                // discards the whole batch.
                sqDb.setTransactionSuccessful();
                PrintLog.printSingleLog("devlog", "[ScheduleSyncTran  STEP5] DB 처리 종료");
            } catch (Exception e) {
                if (listener != null)
                    listener.onDbException("", "");
                return false;
            } finally {
                if (sqDb != null)
                    sqDb.endTransaction();
            }
        } finally {
            dbHelper.close();
        }

        return true;
    }


    public void requestScheduleSync() throws BizException {
        PrintLog.printSingleLog("devlog", "동기화 전문 요청 시작---------------------------");
        ScheduleTran mTran = new ScheduleTran(activity, new BizInterface() {
            @Override
            public void msgTrRecv(String tranCode, Object data) {
                try {
                    TX_CALENDAR_L102_RES record = new TX_CALENDAR_L102_RES(activity, data, tranCode);
                    // A failed save stops here; the listener has already received onDbException.
                    if (!saveScheduleRecords(record))
                        return;
                    PrintLog.printSingleLog("devlog", "msgTrRecv 수신데이터 건수 : " + record.getSchdRec().getLength());
                    // A full batch means more may remain. For example, 999 records store the value
                    // from getClphNo as the sync time and send another request, which reads that
                    // value back; 500 records end the sync.
                    if (record.getSchdRec().getLength() >= 999) {
                        BizPref.Config.setSchdSnchDttm(activity, record.getClphNo());
                        requestScheduleSync();
                    } else {
                        // The success broadcast and the sync-time and first-update preferences are
                        // written only when a listener is set.
                        if (listener != null) {
                            listener.onSuccess();

                            PrintLog.printSingleLog("SCHEDULE_APPLICATION", "sendBroadcast....");
                            Intent intent = new Intent("com.selrora.schedle.UPDATE_SUCCESS");
                            activity.sendBroadcast(intent);

                            BizPref.Config.setSchdSnchDttm(activity, record.getClphNo());
                            BizPref.Config.setNeedFirstScheduleUpdate(activity, false);
                        }
                    }
                } catch (Exception e) {
                    // Covers parsing errors and exceptions from the follow-up request, reported as
                    // T999 with the exception message.
                    if (listener != null)
                        listener.onTranException("T999", e.getMessage());
                }
            }

            @Override
            public void msgTrError(String tranCode) {
                if (listener != null)
                    listener.onTranException(tranCode, "");
            }

            @Override
            public void msgTrSend(String tranCode) {

            }

            @Override
            public void msgTrCancel(String tranCode) {

            }
        });
        // When the activity is null or finishing, nothing is sent and no listener method is
        // called.
        if (activity != null && !activity.isFinishing()) {
            TX_CALENDAR_L102_REQ req = new TX_CALENDAR_L102_REQ(activity, "CALENDAR_L102");
            req.setUserId(BizPref.Config.getUserId(activity));
            req.setClphNo(BizPref.Account.getPhoneNumber(activity));
            req.setClphCrtcKey(BizPref.Account.getCertKey(activity));
            req.setSchdSnchDttm(BizPref.Config.getSchdSnchDttm(activity));

            PrintLog.printSingleLog("devlog", "[ScheduleSyncTran  TX_CALENDAR_L102] SYNC REQ DATA : " + req.getSendMessage().toString());
            // Background sync shows no progress dialog.
            mTran.setDialogEnabled(false);
            mTran.sendRequest("CALENDAR_L102", req.getSendMessage());
        }
    }

    /**
     * Callbacks for the outcome of a sync; serviceName and message may be empty strings.
     */
    public interface onScheduleSyncListener {
        void onSuccess();

        void onTranException(String serviceName, String message);

        void onDbException(String serviceName, String message);
    }
}
