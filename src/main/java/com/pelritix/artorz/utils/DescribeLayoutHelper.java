/*
 * Attaches one click listener to the icon; each click checks the text's current visibility and
 * fades it out or in over the given duration.
 */
package com.pelritix.artorz.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The description panel of an artwork: its icon shows and hides the text, fading over the given
 * milliseconds.
 */
public class DescribeLayoutHelper {

    public static void setup(LinearLayout layout, ImageView icon, final TextView text, final long duration) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fade-out sets GONE only when it ends, so the text stays VISIBLE while it
                // fades.
                if (text.getVisibility() == View.VISIBLE) {
                    text.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            text.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // The text is made visible at alpha 0 before animating, so it appears from
                    // transparent instead of popping in at full opacity.
                    text.setAlpha(0f);
                    text.setVisibility(View.VISIBLE);
                    text.animate().alpha(1f).setDuration(duration).withEndAction(null);
                }
            }
        });
    }
}
