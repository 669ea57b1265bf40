/*
 * Fixed settings. The port comes from the schedule.port system property and falls back to 18765
 * when it is missing or not a number. Every service URL is localhost plus that port, so changing
 * PORT moves all of them.
 */
package com.selrora.schedule.comm.conf;

/**
 * 서버 주소와 키, 빌드 설정.
 */
public class Conf {

	public static final int PORT = Integer.getInteger("schedule.port", 18765);

	public static final String SERVER_URL = "http://localhost:" + PORT;

	public static final String GATE_URL = SERVER_URL + "/gate";
	public static final String API_KEY = "SCHEDULE_APP_KEY";

	public static final String MENU_GATEWAY_URL = SERVER_URL + "/menu";
	public static final String PUSH_URL = SERVER_URL + "/push";

	public static final String BCO_URL = SERVER_URL + "/bco";
	public static final String KEY_BCO = "SCHEDULE_BCO_KEY";

	public static final boolean IS_RELEASE = true;
	public static final boolean ANSWERS_ENABLED = true;
}
