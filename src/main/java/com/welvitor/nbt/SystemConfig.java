/*
 * Keeps whether push is enabled in the private SharedPreferences file "CONFIG_SYSTEM_TAG", through
 * one lazily created instance that uses the application context. If the value was never written,
 * isPushed returns true. Writes use commit, which writes to disk synchronously.
 */
package com.welvitor.nbt;

import android.content.SharedPreferences;

public class SystemConfig {
    private final String CONFIG_SYSTEM_TAG = "CONFIG_SYSTEM_TAG";
    private final String CONFIG_SYSTEM_ISPUSH = "isPush";
    private SharedPreferences spBasic;
    private SharedPreferences.Editor spBasicEditor;

    private static SystemConfig instance;

    private SystemConfig()
    {
        spBasic = NbtApplication.getAppContext().getSharedPreferences(CONFIG_SYSTEM_TAG, 0);
        spBasicEditor = spBasic.edit();
    }

    public void setPushedConfig(boolean isPushed) {
        spBasicEditor.putBoolean(CONFIG_SYSTEM_ISPUSH, isPushed);
        spBasicEditor.commit();
    }

    public boolean isPushed()
    {
        // The default true means push counts as on until setPushedConfig(false) is called.
        return spBasic.getBoolean(CONFIG_SYSTEM_ISPUSH, true);
    }

    public static SystemConfig getInstance() {
        if(instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }

}
