/*
 * Turns a Participant into a ParticipantParam, builds display strings from two parts joined by " |
 * ", and opens a profile page inside BizBrowser. openProfile picks one of two private openers: a
 * profile id opens a plain profile URL, and otherwise a serial number opens a URL carrying JSON
 * built from stored preferences. Failures while opening are shown to the user through ErrorUtils.
 */
package com.selrora.schedule.comm.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.browser.BizBrowser;
import com.selrora.schedule.participant.ParticipantParam;
import com.selrora.schedule.participant.items.Participant;
import com.webcash.sws.comm.util.Convert;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ContactUtils {

	/**
	 * Identifiers are tried in a fixed order (user id, contact id, email, group id, cell phone),
	 * and only the first non-empty one is used. For example, a participant with both a contact id
	 * and an email gets type "C" and the contact id. When none is set, the param is returned as
	 * its constructor left it.
	 */
	public static ParticipantParam createParticipantParam(Participant m) {

		ParticipantParam param = new ParticipantParam();

		if (!TextUtils.isEmpty(m.getUserId())) {

			param.type = "U";
			param.id = m.getUserId();
			param.name = m.getName();
			param.department = m.getDepartment();
			param.position = m.getPosition();

		} else if (!TextUtils.isEmpty(m.getContactId())) {

			param.type = "C";
			param.id = m.getContactId();
			param.name = m.getName();
			param.department = m.getDepartment();
			param.position = m.getPosition();

		} else if (!TextUtils.isEmpty(m.getEmail())) {

			param.type = "E";
			param.id = m.getEmail();
			param.name = m.getName();
			param.department = m.getDepartment();
			param.position = m.getPosition();

		} else if (!TextUtils.isEmpty(m.getGroupId())) {

			// A group id with an empty group kind fills nothing, and since the else-if chain has
			// already matched, a cell phone on the same participant is not used either.
			if (!TextUtils.isEmpty(m.getGroupKind())) {

				// A kind matching none of the three constants leaves type unset, while id, name
				// and the rest are still copied.
				if (m.getGroupKind().equals(BizConf.ParticipantSelectActivity.KIND_DEPARTMENT)) {

					param.type = BizConf.ParticipantSelectActivity.KIND_DEPARTMENT;

				} else if (m.getGroupKind().equals(BizConf.ParticipantSelectActivity.KIND_USER)) {

					param.type = BizConf.ParticipantSelectActivity.KIND_USER;

				} else if (m.getGroupKind().equals(BizConf.ParticipantSelectActivity.KIND_CIRCLE)) {

					param.type = BizConf.ParticipantSelectActivity.KIND_CIRCLE;
				}

				param.id = m.getGroupId();
				param.name = m.getGroupName();
				param.department = m.getDepartment();
				param.position = m.getPosition();
				param.setGroupKind(m.getGroupKind());
			}

		} else if (!TextUtils.isEmpty(m.getCellPhone())) {

			param.type = "CP";
			param.id = m.getCellPhone();
			param.name = m.getName();
			param.department = m.getDepartment();
			param.position = m.getPosition();
		}

		return param;
	}

	/**
	 * " | " 기준으로 나눈 텍스트를 결합해 되돌려 준다.
	 * @param text1 표시할 텍스트1
	 * @param text2 표시할 텍스트2
	 * @return String
	 */
	public static String joinWithSeparator(String text1, String text2) {

		String result;

		// With one side empty, the other side is returned as is; with both empty, text2 is
		// returned, so (null, null) gives null. Example: ("Sales", "Manager") gives "Sales |
		// Manager", and ("", "Manager") gives "Manager".
		if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2)) {

			if (TextUtils.isEmpty(text1)) {

				result = text2;

			} else if (TextUtils.isEmpty(text2)) {

				result = text1;

			} else {

				result = "";

			}

		} else {

			result = text1 + " | " + text2;

		}

		return result;
	}

	/**
	 * " | " 기준으로 나눈 텍스트를 결합해 되돌려 준다.
	 * 두 텍스트가 모두 비어 있으면 전화번호를 포매팅해 되돌려 준다.
	 * @param text1 표시할 텍스트1
	 * @param text2 표시할 텍스트2
	 * @param mobilePhone 두 텍스트가 비어 있을 때 표시할 전화번호
	 * @return String
	 */
	public static String joinOrFormatPhone(String text1, String text2, String mobilePhone) {

		String result;

		if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2)) {

			// The phone is used only when both texts are empty and it is not; with all three
			// empty, text2 is returned.
			if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && !TextUtils.isEmpty(mobilePhone)) {

				result = Convert.PhoneNum.formatPhoneNum(mobilePhone);

			} else if (TextUtils.isEmpty(text1)) {

				result = text2;

			} else {

				result = text1;

			}

		} else {

			result = text1 + " | " + text2;

		}

		return result;
	}

	private static void openProfileBrowser(Activity activity, @NonNull String profileId) {
		
		// An empty string passes the @NonNull contract, so an empty id returns without opening
		// anything.
		if (TextUtils.isEmpty(profileId)) {
			return;
		}

		try {
			Intent intent = new Intent(activity, BizBrowser.class);
			intent.putExtra("URL", Conf.BCO_URL + "/profile/" + profileId);
			activity.startActivity(intent);
		} catch (Exception e) {
			ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
		}
		
	}
	
	public static void openProfile(Activity activity, String profileId, String systemSerialNumber) {
		
		// A profile id wins over the serial number; with both empty, nothing is opened.
		if (!TextUtils.isEmpty(profileId)) {
			ContactUtils.openProfileBrowser(activity, profileId);
			
		} else if (!TextUtils.isEmpty(systemSerialNumber)) {
			ContactUtils.openIndividualContactBrowser(activity, systemSerialNumber);
		}
		
	}

	private static void openIndividualContactBrowser(Activity activity, @NonNull String systemSerialNumber) {

		if (TextUtils.isEmpty(systemSerialNumber)) {
			return;
		}

		String bcoUrl = Conf.BCO_URL + "/b2bc2_1000_04.act";

		try {
			JSONObject object = new JSONObject();
			object.put("USER_ID", BizPref.Config.getUserId(activity));
			object.put("INDV_CNPL_SRNO", systemSerialNumber);
			object.put("SECR_KEY", Conf.KEY_BCO);
			object.put("PTL_ID", BizPref.Config.getPtlId(activity));
			object.put("CHNL_ID", BizPref.Config.getChannelId(activity));
			object.put("USE_INTT_ID", BizPref.Config.getUseInttId(activity));
			object.put("SVC_ID", "b2bccstm00");

			Intent intent = new Intent(activity, BizBrowser.class);
			// The JSON is URL-encoded as UTF-8 into the _JSON_ query parameter of the fixed page
			// URL.
			intent.putExtra("URL", bcoUrl + "?_JSON_=" + URLEncoder.encode(object.toString(), "UTF-8"));
			activity.startActivity(intent);

		} catch (Exception e) {
			// JSON building, encoding and startActivity failures all land here.
			ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
		}
	}
}
