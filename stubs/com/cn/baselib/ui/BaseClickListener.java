package com.cn.baselib.ui;

import android.view.View;

/** Stand-in for the maker's click listener. */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
