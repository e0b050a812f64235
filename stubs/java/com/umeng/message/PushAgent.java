package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push service (not served; a push service is not rebuilt here): it keeps
 * the debug flag and whether the app has reported its start, and sends nothing.
 */
public class PushAgent {
    private static PushAgent instance;
    private boolean debugMode;
    private boolean started;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null)
            instance = new PushAgent();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void onAppStart() {
        started = true;
    }
}
