package com.statusbar.tint;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Stand-in for the status bar tint library (not served): hands each call on to SystemBarTint's
 * SystemBarTintManager, which tints the status and navigation bars.
 */
public class StatusBarTint {
    private final SystemBarTintManager manager;

    public StatusBarTint(Activity activity) {
        manager = new SystemBarTintManager(activity);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        manager.setStatusBarTintEnabled(enabled);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        manager.setNavigationBarTintEnabled(enabled);
    }

    public void setTintColor(int color) {
        manager.setTintColor(color);
    }
}
