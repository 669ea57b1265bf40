/*
 * Customer-center detail screen whose onCreate only adds a status-bar tint after the base
 * activity's own setup.
 */
package com.selrora.schedule.config;

import android.os.Bundle;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.ui.BaseActivity;

public class CSCenterView extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
    }
}
