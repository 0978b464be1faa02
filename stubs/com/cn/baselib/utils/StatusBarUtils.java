package com.cn.baselib.utils;

import android.content.Context;

/** Stand-in for the maker's status bar utilities. */
public class StatusBarUtils {

    /** The system's status bar height in pixels, 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
