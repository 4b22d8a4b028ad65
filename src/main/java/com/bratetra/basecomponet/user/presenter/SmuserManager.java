// Stands in for the sign-in service (not rebuilt): a local signed-in flag that LoginActivity sets.
package com.bratetra.basecomponet.user.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.basecomponet.BaseComponetContext;

public class SmuserManager {

    /**
     * Opens the private "smuser" preferences through the application context on every call, so no
     * Activity has to be alive.
     */
    private static SharedPreferences prefs() {
        return BaseComponetContext.getApplication().getSharedPreferences("smuser", Context.MODE_PRIVATE);
    }

    /**
     * Stays false until setLogin(true) has been stored.
     */
    public static boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    /**
     * apply writes to disk in the background, but isLogin sees the new value at once from memory.
     */
    public static void setLogin(boolean login) {
        prefs().edit().putBoolean("login", login).apply();
    }
}
