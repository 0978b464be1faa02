package com.cn.baselib.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's toast utilities. */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
