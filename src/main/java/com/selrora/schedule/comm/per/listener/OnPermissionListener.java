package com.selrora.schedule.comm.per.listener;

/**
 * Permission Request 결과를 전달하기 위한 Listener
 */

public interface OnPermissionListener
{
    /**
     * 요청한 권한에 대한 결과 전달
     * @param resultCode 결과 코드 (Activity.RESULT_OK: 허용됨, Activity.RESULT_CANCELED: 거부됨)
     */
    public void onPermissionResult(final int resultCode);
}
