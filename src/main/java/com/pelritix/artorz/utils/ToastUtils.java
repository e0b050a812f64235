/*
 * Shows a short toast through the Application context, so App.onCreate must have run first.
 */
package com.pelritix.artorz.utils;

import android.widget.Toast;

import com.pelritix.artorz.App;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
    }
}
