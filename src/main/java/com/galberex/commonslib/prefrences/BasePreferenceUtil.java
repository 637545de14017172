package com.galberex.commonslib.prefrences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galberex.commonslib.CommonsCore;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.IntPreference;
import info.metadude.android.typedpreferences.StringPreference;

/**
 * Preferencias tipadas sobre las SharedPreferences por defecto de la aplicación. Each helper
 * returns a new handle on the key; unset values read false, 0 and "" unless a default is given.
 */
public class BasePreferenceUtil {

    protected static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(CommonsCore.context);
    }

    protected static BooleanPreference booleanPreference(String key) {
        return new BooleanPreference(getPreferences(), key);
    }

    protected static BooleanPreference booleanPreference(String key, boolean defaultValue) {
        return new BooleanPreference(getPreferences(), key, defaultValue);
    }

    protected static IntPreference intPreference(String key) {
        return new IntPreference(getPreferences(), key);
    }

    protected static IntPreference intPreference(String key, int defaultValue) {
        return new IntPreference(getPreferences(), key, defaultValue);
    }

    protected static StringPreference stringPreference(String key) {
        return new StringPreference(getPreferences(), key, "");
    }
}
