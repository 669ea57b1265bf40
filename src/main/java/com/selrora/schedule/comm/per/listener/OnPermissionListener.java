package com.selrora.schedule.comm.per.listener;

/**
 * Permission Request 결과를 전달하기 위한 Listener
 */

public interface OnPermissionListener
{
    /**
     * 요청한 권한에 대한 결과 전달
     * @param requestCode 권한 요청 코드
     */
    public void onPermissionResult(final int requestCode);
}
