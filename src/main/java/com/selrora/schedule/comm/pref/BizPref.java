/*
 * Groups the app's stored settings into static accessors under three sections, ACCOUNT, CONFIG and
 * PUSH. Each accessor pair reads or writes one key through the getBoolean, getString, setBoolean
 * and setString helpers inherited from Pref, and each getter passes its fallback value as the last
 * argument. Most values are strings holding flags such as "Y", "N" or "0", identifiers, or sync
 * marks made of 14 digits that default to all zeros. getUserStatus derives the login kind from the
 * stored user ids, the two sync-mark setters substitute a fallback for empty input, and
 * resetPreferences returns identity, push, account and sync keys to starting values.
 * getCalendarBgColor falls back to a built-in JSON array that lists eleven background colour
 * codes, 30 to 40, each with an RGB string.
 */
package com.selrora.schedule.comm.pref;

import android.content.Context;
import android.text.TextUtils;

import com.selrora.schedule.comm.util.DBHelper;
import com.selrora.schedule.comm.util.UIUtils;
import com.webcash.sws.comm.pref.Pref;

/**
 * Every member is static and the class holds no instance state, so all values live only in the
 * stored preferences.
 */
public class BizPref extends Pref
{
    /**
     * Keys under the ACCOUNT section: the logout-event flag, the link flag, phone number and name,
     * the CLPH_CRTC_KEY value and the tutorial flag.
     */
    public static class Account
    {
        /**
         * Reads false when the flag has never been written; resetPreferences also writes false
         * explicitly.
         */
        public static boolean isUserLogoutEvent(Context context)
        {   return getBoolean(context, "ACCOUNT", "USER_LOGOUT_EVENT_YN", false);
        }
        public static void setUserLogoutEventYn(Context context, boolean bUserLogoutEvent)
        {   setBoolean(context, "ACCOUNT", "USER_LOGOUT_EVENT_YN", bUserLogoutEvent);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getLinkYn(Context context)
        {   return getString(context, "ACCOUNT", "LNK_YN", "0");
        }

        /**
         * Stored as a free-form string. getLinkYn falls back to "0", unlike the "Y"/"N" flags
         * elsewhere in this class.
         */
        public static void setLinkYn(Context context, String linkYn)
        {   setString(context, "ACCOUNT", "LNK_YN", linkYn);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getPhoneNumber(Context context)
        {   return getString(context, "ACCOUNT", "CLPH_NO", "");
        }
        /**
         * The paired getter falls back to "", and resetPreferences writes "" back here.
         */
        public static void setPhoneNumber(Context context, String phoneNumber)
        {   setString(context, "ACCOUNT", "CLPH_NO", phoneNumber);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setPhoneName(Context context, String phoneName)
        {   setString(context, "ACCOUNT", "CLPH_NM", phoneName);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getCertKey(Context context)
        {   return getString(context, "ACCOUNT", "CLPH_CRTC_KEY", "");
        }
        /**
         * Cleared to "" by resetPreferences together with the phone number.
         */
        public static void setCertKey(Context context, String certKey)
        {   setString(context, "ACCOUNT", "CLPH_CRTC_KEY", certKey);
        }

        /**
         * Falls back to "Y", and resetPreferences writes "Y" again, so after a reset this flag
         * reads the same as if it had never been written.
         */
        public static String getTutorSelroraYn(Context context)
        {   return getString(context, "ACCOUNT", "TUTOR_SELRORA", "Y");
        }
        public static void setTutorSelroraYn(Context context, String tutorSelroraYn)
        {   setString(context, "ACCOUNT", "TUTOR_SELRORA", tutorSelroraYn);
        }
    }

    /**
     * Keys under the CONFIG section: the user and link identities, first-run flags, sync marks and
     * assorted stored strings and counters.
     */
    public static class Config
    {
        /**
         * The three login kinds, chosen in getUserStatus according to which user id is stored.
         */
        public enum TUserStatus {
            SELRORA_LOGIN,
            SELRORA_LINK,
            CELLPHONE
        }

        /**
         * Checks the two ids in a fixed order. A non-empty USER_ID wins even when LINK_USER_ID is
         * also set, a LINK_USER_ID alone gives SELRORA_LINK, and two empty ids give CELLPHONE. For
         * example, USER_ID "" with LINK_USER_ID "u1" gives SELRORA_LINK, and after
         * resetPreferences both ids are "", which gives CELLPHONE.
         */
        public static TUserStatus getUserStatus(Context context)
        {
            // TextUtils.isEmpty treats null and "" alike, so either one counts as no id.
            if (!TextUtils.isEmpty(getUserId(context))) {
                return TUserStatus.SELRORA_LOGIN; //비즈플레이 로그인
            }

            if (!TextUtils.isEmpty(getLinkUserId(context))) {
                return TUserStatus.SELRORA_LINK;
            }

            return TUserStatus.CELLPHONE;
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static boolean isFirst(Context context)
        {   return getBoolean(context, "CONFIG", "IS_FIRST", true);
        }
        /**
         * IS_FIRST falls back to true, so storage that never had it written reads as a first run.
         */
        public static void setFirstRun(Context context, boolean bFirstRun)
        {   setBoolean(context, "CONFIG", "IS_FIRST", bFirstRun);
        }

        /**
         * Also falls back to true, and resetPreferences sets it back to true.
         */
        public static boolean needFirstScheduleUpdate(Context context)
        {   return getBoolean(context, "CONFIG", "NEED_FIRST_SCHEDULE_UPDATE", true);
        }
        public static void setNeedFirstScheduleUpdate(Context context, boolean bNeedFirstScheduleUpdate)
        {   setBoolean(context, "CONFIG", "NEED_FIRST_SCHEDULE_UPDATE", bNeedFirstScheduleUpdate);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getUserId(Context context)
        {   return getString(context, "CONFIG", "USER_ID", "");
        }
        /**
         * An empty string here is what makes getUserStatus skip SELRORA_LOGIN.
         */
        public static void setUserId(Context context, String userId)
        {   setString(context, "CONFIG", "USER_ID", userId);
        }

        public static String getLinkUserId(Context context)
        {   return getString(context, "CONFIG", "LINK_USER_ID", "");
        }
        /**
         * Plays the same role for SELRORA_LINK, but getUserStatus only consults it when USER_ID is
         * empty.
         */
        public static void setLinkUserId(Context context, String linkUserId)
        {   setString(context, "CONFIG", "LINK_USER_ID", linkUserId);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getUserName(Context context)
        {   return getString(context, "CONFIG", "USER_NM", "");
        }
        public static void setUserName(Context context, String userName)
        {   setString(context, "CONFIG", "USER_NM", userName);
        }

        public static String getLinkUserName(Context context)
        {   return getString(context, "CONFIG", "LINK_USER_NM", "");
        }
        /**
         * Cleared to "" by resetPreferences together with the link user id.
         */
        public static void setLinkUserName(Context context, String linkUserName)
        {   setString(context, "CONFIG", "LINK_USER_NM", linkUserName);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getEmail(Context context)
        {   return getString(context, "CONFIG", "EML", "");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getPassword(Context context)
        {   return getString(context, "CONFIG", "PWD", "");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setPtlId(Context context, String ptlId)
        {   setString(context, "CONFIG", "PTL_ID", ptlId);
        }
        public static String getPtlId(Context context)
        {   return getString(context, "CONFIG", "PTL_ID", "");
        }

        public static void setChannelId(Context context, String channelId)
        {   setString(context, "CONFIG", "CHANNEL_ID", channelId);
        }
        /**
         * Returns "CHNL_1" when no channel id has been stored.
         */
        public static String getChannelId(Context context)
        {   return getString(context, "CONFIG", "CHANNEL_ID", "CHNL_1");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setUseInttId(Context context, String useInttId)
        {   setString(context, "CONFIG", "USE_INTT_ID", useInttId);
        }

        public static String getUseInttId(Context context)
        {   return getString(context, "CONFIG", "USE_INTT_ID", "");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setUpdateDate(Context context, String updateDate)
        {   setString(context, "CONFIG", "UPDATE_DATE", updateDate);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getBizUrl(Context context)
        {   return getString(context, "CONFIG", "BIZ_URL", "");
        }
        public static void setBizUrl(Context context, String bizUrl)
        {   setString(context, "CONFIG", "BIZ_URL", bizUrl);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getMenuInfo(Context context)
        {   return getString(context, "CONFIG", "MENU_INFO", "");
        }
        public static void setMenuInfo(Context context, String menuInfo)
        {   setString(context, "CONFIG", "MENU_INFO", menuInfo);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getAppInfo(Context context)
        {   return getString(context, "CONFIG", "APP_INFO", "");
        }
        public static void setAppInfo(Context context, String appInfo)
        {   setString(context, "CONFIG", "APP_INFO", appInfo);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getMgRecvLastMsg(Context context)
        {   return getString(context, "CONFIG", "MG_RECV_LAST_MSG", "");
        }
        public static void setMgRecvLastMsg(Context context, String msg)
        {   setString(context, "CONFIG", "MG_RECV_LAST_MSG", msg);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getRequestCount(Context context)
        {   return getString(context, "CONFIG", "REQUEST_COUNT", "0");
        }
        /**
         * Kept as a string, not a number, with "0" as the getter's fallback. resetPreferences
         * writes "" here.
         */
        public static void setRequestCount(Context context, String requestCount)
        {   setString(context, "CONFIG", "REQUEST_COUNT", requestCount);
        }

        /**
         * Falls back to "N", whereas the push flags fall back to "Y".
         */
        public static String getRequestPopupYn(Context context)
        {   return getString(context, "CONFIG", "REQUEST_POPUP_YN", "N");
        }
        public static void setRequestPopupYn(Context context, String requestPopupYn)
        {   setString(context, "CONFIG", "REQUEST_POPUP_YN", requestPopupYn);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getFlagY(Context context)
        {   return getString(context, "CONFIG", "Y", "Y");
        }
        public static void setFlagY(Context context, String y)
        {   setString(context, "CONFIG", "Y", y);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getSchdSnchDttm(Context context)
        {   return getString(context, "CONFIG", "SCHD_SNCH_DTTM", "00000000000000");
        }
        /**
         * An empty argument is replaced by fourteen zeros, the same value the getter falls back
         * to, so "" is never stored. null is not equal to "" and is passed through unchanged.
         */
        public static void setSchdSnchDttm(Context context, String schdSnchDttm)
        {   setString(context, "CONFIG", "SCHD_SNCH_DTTM", "".equals(schdSnchDttm) ? "00000000000000" : schdSnchDttm);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getButtonClickSchdSnchDttm(Context context)
        {   return getString(context, "CONFIG", "BUTTON_CLICK_SCHD_SNCH_DTTM", getSchdSnchDttm(context));
        }
        /**
         * Both the getter's fallback and the replacement for an empty argument are the current
         * SCHD_SNCH_DTTM, read at call time. If SCHD_SNCH_DTTM holds X, passing "" stores X, and a
         * read before any write also returns X.
         */
        public static void setButtonClickSchdSnchDttm(Context context, String buttonClickSchdSnchDttm)
        {   setString(context, "CONFIG", "BUTTON_CLICK_SCHD_SNCH_DTTM", "".equals(buttonClickSchdSnchDttm) ? getSchdSnchDttm(context) : buttonClickSchdSnchDttm);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getNotificationPopup(Context context)
        {   return getString(context, "CONFIG", "NOTIFICATION_POPUP", "0");
        }
        /**
         * Kept as a string with "0" as the getter's fallback.
         */
        public static void setNotificationPopup(Context context, String notificationPopup)
        {   setString(context, "CONFIG", "NOTIFICATION_POPUP", notificationPopup);
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static String getCalendarBgColor(Context context)
        {   return getString(context, "CONFIG", "CALENDAR_BG_COLOR_R101_RES", "[{\"BG_COLOR_REC\":[{\"BG_COLOR_RGB_CD\":\"#45bcf7\",\"BG_COLOR_CD\":\"30\"},{\"BG_COLOR_RGB_CD\":\"#48c1c9\",\"BG_COLOR_CD\":\"31\"},{\"BG_COLOR_RGB_CD\":\"#6ac673\",\"BG_COLOR_CD\":\"32\"},{\"BG_COLOR_RGB_CD\":\"#b3b829\",\"BG_COLOR_CD\":\"33\"},{\"BG_COLOR_RGB_CD\":\"#e3b22e\",\"BG_COLOR_CD\":\"34\"},{\"BG_COLOR_RGB_CD\":\"#ff986a\",\"BG_COLOR_CD\":\"35\"},{\"BG_COLOR_RGB_CD\":\"#ff7474\",\"BG_COLOR_CD\":\"36\"},{\"BG_COLOR_RGB_CD\":\"#d291e5\",\"BG_COLOR_CD\":\"37\"},{\"BG_COLOR_RGB_CD\":\"#9f86df\",\"BG_COLOR_CD\":\"38\"},{\"BG_COLOR_RGB_CD\":\"#7c83d9\",\"BG_COLOR_CD\":\"39\"},{\"BG_COLOR_RGB_CD\":\"#a7a7a7\",\"BG_COLOR_CD\":\"40\"}]}]");
        }
    }

    /**
     * Keys under the PUSH section. Every getter here falls back to "Y", so the use, sound and
     * vibrate flags all read "Y" until they are set. clearPush passes the whole section name to
     * clearPreferences and returns its boolean result.
     */
    public static class Push
    {
        public static void setPushUseYn(Context context, String flag)
        {   setString(context, "PUSH", "PUSH_USE_YN", flag);
        }
        public static String getPushUseYn(Context context)
        {   return getString(context, "PUSH", "PUSH_USE_YN", "Y");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setPushSoundYn(Context context, String pushSoundYn)
        {   setString(context, "PUSH", "PUSH_SOUND_YN", pushSoundYn);
        }
        public static String getPushSoundYn(Context context)
        {   return getString(context, "PUSH", "PUSH_SOUND_YN", "Y");
        }

        //---------------------------------------------------------------------------------------------------------------------------//

        public static void setPushVibrateYn(Context context, String pushVibrateYn)
        {   setString(context, "PUSH", "PUSH_VIBRATE_YN", pushVibrateYn);
        }
        public static String getPushVibrateYn(Context context)
        {   return getString(context, "PUSH", "PUSH_VIBRATE_YN", "Y");
        }

        //---------------------------------------------------------------------------------------------------------------------------//
        public static boolean clearPush(Context context){   return clearPreferences(context, "PUSH"); }
    }

    /**
     * Runs in a fixed order: legacy databases are deleted through a DBHelper built for
     * bp_schedule.db, identity keys are blanked, the PUSH section is cleared, account and sync
     * keys are set to their starting values, and the badge count is set last. Keys such as LNK_YN,
     * PTL_ID, USE_INTT_ID, BIZ_URL, CHANNEL_ID and BUTTON_CLICK_SCHD_SNCH_DTTM are not written
     * here.
     */
    public static void resetPreferences(Context context)
    {
        (new DBHelper(context, "bp_schedule.db")).deleteLegacyDatabases();

        // Blanking both user ids makes getUserStatus return CELLPHONE afterwards.
        Config.setUserId(context, "");
        Config.setUserName(context, "");
        Config.setRequestCount(context, "");
        Config.setLinkUserId(context, "");
        Config.setLinkUserName(context, "");

        // Clears the whole PUSH section in one call instead of resetting each flag separately.
        Push.clearPush(context);

        // Phone number and CLPH_CRTC_KEY value go back to "", their getters' fallbacks.
        Account.setPhoneNumber(context, "");
        Account.setCertKey(context, "");
        // The zeros are passed explicitly, though setSchdSnchDttm would turn "" into the same
        // value.
        Config.setSchdSnchDttm(context, "00000000000000");
        Config.setNeedFirstScheduleUpdate(context, true);
        // Both first-run flags return to true, matching their getters' fallbacks.
        Config.setFirstRun(context, true);
        Account.setUserLogoutEventYn(context, false);
        Account.setTutorSelroraYn(context, "Y");

        // The badge count is passed as the string "0".
        UIUtils.setBadgeCount(context, "0");
    }
}
