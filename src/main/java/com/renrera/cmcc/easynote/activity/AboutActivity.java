/*
 * Fills one text view with the app name and, on a new line, the installed version name read from
 * the package manager.
 */
package com.renrera.cmcc.easynote.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cn.baselib.ui.BaseActivity;
import com.renrera.cmic.pocketnote.R;

/** Shows the app's name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackButton();
        // Stays empty if the package lookup fails, so the name is still shown.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findView(R.id.tv_about)).setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
