package com.cn.baselib.utils;

import android.content.Context;

/** Stand-in for the maker's holder of the app context. */
public class ContextHolder {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
