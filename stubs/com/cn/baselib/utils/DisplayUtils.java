package com.cn.baselib.utils;

import android.content.Context;

/** Stand-in for the maker's display utilities. */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
