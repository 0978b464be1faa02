package com.cn.baselib.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

/** Stand-in for the maker's base screen. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 2: a translucent status bar that the content draws under.
        if (getStatusBarMode() == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    public int getStatusBarMode() {
        return 0;
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public View findView(int id) {
        return findViewById(id);
    }

    public void setupBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
