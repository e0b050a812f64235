/*
 * One shared instance is created lazily under the class lock.
 */
package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push service (not served; a push service is not rebuilt here): its calls
 * are accepted and nothing is sent.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null)
            instance = new PushAgent();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void onAppStart() {
    }
}
