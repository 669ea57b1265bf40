// Small replacement of the maker's private library, written from the app's calls:
// the push registration request (PS0002); each setter puts its value under its upper-case key.
package com.webcash.sws.comm.tx.push;

import android.content.Context;

import com.webcash.sws.comm.tx.TxField;
import com.webcash.sws.comm.tx.TxMessage;
import com.webcash.sws.comm.tx.TxRecord;
import com.webcash.sws.comm.util.BizException;

public class TX_PUSH_PS0002_REQ extends TxMessage {

    private static int appIdIndex;
    private static int companyIdIndex;
    private static int deviceIdIndex;
    private static int modelNameIndex;
    private static int osIndex;
    private static int pushIdIndex;
    private static int pushServerKindIndex;
    private static int relationKeyIndex;
    private static int remarkIndex;

    public TX_PUSH_PS0002_REQ(Context context, String trCode) throws BizException {
        mTxNo = "PS0002";
        mLayout = new TxRecord();

        appIdIndex          = mLayout.addField(new TxField("APPID", "앱ID"));
        companyIdIndex      = mLayout.addField(new TxField("COMPANYID", "회사ID"));
        deviceIdIndex       = mLayout.addField(new TxField("DEVICEID", "단말ID"));
        modelNameIndex      = mLayout.addField(new TxField("MODELNAME", "모델명"));
        osIndex             = mLayout.addField(new TxField("OS", "OS 버전"));
        pushIdIndex         = mLayout.addField(new TxField("PUSHID", "푸시ID"));
        pushServerKindIndex = mLayout.addField(new TxField("PUSHSERVERKIND", "푸시서버 종류"));
        relationKeyIndex    = mLayout.addField(new TxField("RELATIONKEY", "연결키"));
        remarkIndex         = mLayout.addField(new TxField("REMARK", "비고"));

        super.initSendMessage(context, trCode);
    }

    public void setAPPID(String value)          { mSendMessage.put(mLayout.getField(appIdIndex).getId(), value); }
    public void setCOMPANYID(String value)      { mSendMessage.put(mLayout.getField(companyIdIndex).getId(), value); }
    public void setDEVICEID(String value)       { mSendMessage.put(mLayout.getField(deviceIdIndex).getId(), value); }
    public void setMODELNAME(String value)      { mSendMessage.put(mLayout.getField(modelNameIndex).getId(), value); }
    public void setOS(String value)             { mSendMessage.put(mLayout.getField(osIndex).getId(), value); }
    public void setPUSHID(String value)         { mSendMessage.put(mLayout.getField(pushIdIndex).getId(), value); }
    public void setPUSHSERVERKIND(String value) { mSendMessage.put(mLayout.getField(pushServerKindIndex).getId(), value); }
    public void setRELATIONKEY(String value)    { mSendMessage.put(mLayout.getField(relationKeyIndex).getId(), value); }
    public void setREMARK(String value)         { mSendMessage.put(mLayout.getField(remarkIndex).getId(), value); }
}
