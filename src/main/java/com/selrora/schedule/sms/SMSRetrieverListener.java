package com.selrora.schedule.sms;

/**
 * 수신한 SMS 내용을 전달받는 리스너.
 */
public interface SMSRetrieverListener
{
    void onSmsRetrieved(String sms);
}
