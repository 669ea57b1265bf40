/*
 * Application object that sets up process-wide services once at startup: crash reporting with a
 * user identifier chosen from stored preferences, the image loader, holiday data and a default
 * cookie store. It also lazily builds and caches one analytics Tracker per TrackerName, and the
 * screens fetch these through getTracker.
 */
package com.selrora.schedule;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.HolidayUtil;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.webcash.sws.comm.pref.LibConf;

import io.fabric.sdk.android.Fabric;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

public class Schedule extends MultiDexApplication {

    public enum TrackerName {
        APP_TRACKER,
    }

    /**
     * Filled lazily by getTracker and read only inside that synchronized method.
     */
    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    private static Schedule instance;

    /**
     * Uses thread priority 3, keeps one size per image in the memory cache, names disk cache files
     * by MD5 and loads the most recently queued image first (LIFO). It must run before ImageLoader
     * is used, and onCreate does this.
     */
    public static void configureImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

    ImageLoader.getInstance().init(config);
    }


    /**
     * Synchronized so that concurrent callers share one Tracker per key. The "&uid" field is set
     * from the stored user id, else from the stored phone number, else left unset. This happens
     * only when the tracker is first built, so later changes to either value do not reach a cached
     * tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker("UA-XXXXXXXX-1");

            if(!TextUtils.isEmpty(BizPref.Config.getUserId(this)))
                t.set("&uid",BizPref.Config.getUserId(this));
            else if(!TextUtils.isEmpty(BizPref.Account.getPhoneNumber(this)))
                t.set("&uid",BizPref.Account.getPhoneNumber(this));

            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        LibConf.setRelease(true);

        // Crashlytics is registered with Fabric before any of the Crashlytics setters below are
        // called.
        Fabric.with(this, new Crashlytics());
        instance = this;
        configureImageLoader(this.getApplicationContext());

        // 사용자 상태에 따라 크래시 리포트의 사용자 식별값을 지정
        if(BizPref.Config.getUserStatus(this) == BizPref.Config.TUserStatus.SELRORA_LOGIN) {
            String userId = BizPref.Config.getUserId(this);
            Crashlytics.setUserIdentifier(userId);
        }

        else if(BizPref.Config.getUserStatus(this) == BizPref.Config.TUserStatus.SELRORA_LINK) {
            String userId = BizPref.Config.getLinkUserId(this);
            Crashlytics.setUserIdentifier(userId);
        }

        // 전화번호
        else if(BizPref.Config.getUserStatus(this) == BizPref.Config.TUserStatus.CELLPHONE) {
            String userId = BizPref.Account.getPhoneNumber(this);
            Crashlytics.setUserIdentifier(userId);
        }

        // Email and name are set for every status, while the identifier above is set only for the
        // three listed statuses.
        Crashlytics.setUserEmail(BizPref.Config.getEmail(this));
        Crashlytics.setUserName(BizPref.Config.getUserName(this));

        HolidayUtil.loadHolidays(getApplicationContext());

        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Installs a process-wide default cookie store that accepts every cookie, so java.net HTTP
        // connections keep and resend session cookies.
        CookieHandler.setDefault(cookieManager);
    }
}
