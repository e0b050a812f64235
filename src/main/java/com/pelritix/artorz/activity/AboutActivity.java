/*
 * Shows a static about screen with a title, the app name followed by the version name, and a back
 * button that finishes the activity. initData and reload are empty, so this screen never loads
 * data or reacts to reload events.
 */
package com.pelritix.artorz.activity;

import android.view.View;
import android.widget.TextView;

import com.pelritix.artorz.R;
import com.pelritix.artorz.utils.AppUtils;

/**
 * Description:关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setActionTitle(getResources().getString(R.string.about));
        nameView = findView(R.id.tv_about_name);
        // No separator is inserted, so the version name is appended directly after the app name
        // text.
        nameView.setText(getResources().getString(R.string.app_name) + AppUtils.getVersionName(this));
        setClickListenersByIds(R.id.btn_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
