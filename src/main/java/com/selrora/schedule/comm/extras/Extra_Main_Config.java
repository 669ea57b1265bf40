package com.selrora.schedule.comm.extras;

import android.app.Activity;
import android.content.Intent;

/**
 * 설정 화면(ConfigAcitvity)에 넘기는 값. 지금은 넘기는 값이 없다.
 */
public class Extra_Main_Config {

	public Extra_Main_Config(Activity activity, Intent intent) {
	}
}
