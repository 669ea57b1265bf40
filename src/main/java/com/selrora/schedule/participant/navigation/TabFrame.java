package com.selrora.schedule.participant.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * 드로어 안에서 현재 탭의 Fragment 를 담는 자리.
 */
public class TabFrame {

    private final int containerId;

    public TabFrame(int containerId) {
        this.containerId = containerId;
    }

    /**
     * 탭 Fragment 를 바꾼다.
     * @param allowStateLoss true 면 상태 저장 뒤에도 (예: 칩 삭제 애니메이션이 끝난 뒤) 바꿀 수 있다
     */
    public void changeFragment(Activity activity, Fragment fragment, boolean allowStateLoss) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
