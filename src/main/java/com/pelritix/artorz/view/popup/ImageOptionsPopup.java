/*
 * A full-width, focusable popup with two buttons. Either button closes it, and the save button
 * also passes the position given at construction back to the listener.
 */
package com.pelritix.artorz.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelritix.artorz.R;

/**
 * Bottom popup of a shown picture: save it, or cancel.
 */
public class ImageOptionsPopup extends PopupWindow implements View.OnClickListener {
    private final int position;
    private final ImageOptionsListener listener;

    public interface ImageOptionsListener {
        void onSaveImage(int position);
    }

    public ImageOptionsPopup(Context context, int position, ImageOptionsListener listener) {
        // The layout is inflated without a parent, so its root layout parameters are not applied;
        // the two size arguments set width and height instead, and true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_image_options, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.position = position;
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.tv_save_image).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the listener runs, and cancel does nothing more.
        dismiss();
        if (view.getId() == R.id.tv_save_image)
            listener.onSaveImage(position);
    }
}
