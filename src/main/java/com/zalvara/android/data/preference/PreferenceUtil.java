package com.zalvara.android.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app (one shared preferences file). A missing key reads as null (text),
 * 0 or false.
 */
public class PreferenceUtil {
    private static final String FILE = "zalvara_preferences";

    private final SharedPreferences prefs;

    private PreferenceUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The settings of the app's context (the underlying preferences are shared). */
    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public void setPreference(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setPreference(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setPreference(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setPreference(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The stored text, null when the key is absent. */
    public String getPreference(String key) {
        return prefs.getString(key, null);
    }

    public long getPreferenceLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public int getPreferenceInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBooleanPreference(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getPreferenceBoolean(String key) {
        return getBooleanPreference(key);
    }

    public boolean hasContainedPreferenceKey(String key) {
        return prefs.contains(key);
    }

    public void removePreferences(String key) {
        prefs.edit().remove(key).apply();
    }

    /** The signed-in member's login, "" when signed out. */
    public String getMemberLogin() {
        String login = getPreference("logger_memberlogin");
        return login != null ? login : "";
    }

    /** Whether a member is signed in. */
    public boolean isMemberActive() {
        return !getMemberLogin().trim().isEmpty();
    }
}
