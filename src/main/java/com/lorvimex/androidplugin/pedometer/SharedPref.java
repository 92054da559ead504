/*
 * Wraps a private SharedPreferences file opened from the application context and keeps one editor
 * for all writes; each write commits synchronously.
 */
package com.lorvimex.androidplugin.pedometer;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class SharedPref extends ContextWrapper
{
    SharedPreferences pref = null;
    SharedPreferences.Editor editor = null;

    public SharedPref(Context base) {
        super(base);
        pref = getApplicationContext().getSharedPreferences("AUP_Andriod_Sensor_Pref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void saveString(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }

    public String getSaveString(String key)
    {
        // A missing key yields null, which is how PedometerService receives unsaved notification
        // texts.
        return pref.getString(key, null);
    }

    public void deleteSaveString(String key)
    {
        editor.remove(key);
        editor.commit();
    }

    public void deleteAll() {
        editor.clear();
        editor.commit();
    }
}
