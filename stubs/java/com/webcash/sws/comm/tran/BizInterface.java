// Small replacement of the maker's private library, written from the app's calls:
// the callbacks through which a transaction reports its send, answer (the RESP_DATA rows), error and cancel.
package com.webcash.sws.comm.tran;

public interface BizInterface {

    void msgTrSend(String trCode);

    void msgTrRecv(String trCode, Object data);

    void msgTrError(String trCode);

    void msgTrCancel(String trCode);
}
