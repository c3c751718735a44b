/*
 * Holds the app-wide settings and loaded state for one run. Host, uid and token are read again
 * from the private "phonelive" SharedPreferences on every call. The config, the user bean and the
 * location live only in fields of the single instance that AppContext keeps. MainActivity fills
 * the config and user bean from the server and the location from the device, and other code reads
 * them back through getInstance(). Until those loads finish, getConfig() and getUserBean() return
 * null and the location reads as zeros and empty strings.
 */
package com.pribetro.phonelive;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribetro.phonelive.bean.ConfigBean;
import com.pribetro.phonelive.bean.LevelBean;
import com.pribetro.phonelive.bean.UserBean;

/**
 * The server's address and the signed-in user's uid and token (settings in SharedPreferences, as
 * a sign-in leaves them), and what the start loads: config, user info and the device's location.
 */
public class AppConfig {

    public static final String PREFS = "phonelive";
    public static final String KEY_HOST = "host";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";

    private ConfigBean mConfig;
    private UserBean mUserBean;
    private String mProvince = "";
    private String mCity = "";
    private double mLng;
    private double mLat;

    /**
     * Works only after AppContext.onCreate has set sInstance; before that the static field is
     * null.
     */
    public static AppConfig getInstance() {
        return AppContext.sInstance.mAppConfig;
    }

    private String getSetting(String key) {
        SharedPreferences sp = AppContext.sInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A key never written yields the empty string rather than null, so callers such as the uid
        // comparison in VideoPlayActivity can call equals on the result.
        return sp.getString(key, "");
    }

    public String getHost() {
        return getSetting(KEY_HOST);
    }

    public String getUid() {
        return getSetting(KEY_UID);
    }

    public String getToken() {
        return getSetting(KEY_TOKEN);
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    /**
     * Whether private messages need VIP, as the config says.
     */
    public static boolean msgNeeVip() {
        ConfigBean config = getInstance().getConfig();
        // Only the exact string "1" turns the rule on; a missing config, a null value or any other
        // value reads as false.
        return config != null && "1".equals(config.getMsgNeedVip());
    }

    public void setLocation(double lng, double lat, String province, String city) {
        mLng = lng;
        mLat = lat;
        // Null names are stored as empty strings, so getProvince() and getCity() never return
        // null.
        mProvince = province == null ? "" : province;
        mCity = city == null ? "" : city;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public double getLng() {
        return mLng;
    }

    public double getLat() {
        return mLat;
    }

    /**
     * Finds the entry whose levelid equals level by a linear scan, and the first match wins if ids
     * repeat. Returns null when no config is loaded yet, the config has no level list, or no entry
     * matches.
     */
    public LevelBean getLevel(int level) {
        if (mConfig == null || mConfig.getLevel() == null) {
            return null;
        }
        for (LevelBean bean : mConfig.getLevel()) {
            if (bean.getLevelid() == level) {
                return bean;
            }
        }
        return null;
    }
}
