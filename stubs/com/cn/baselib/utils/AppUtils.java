package com.cn.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the maker's app utilities. */
public class AppUtils {

    public static void handleBackPressed(Activity activity) {
        activity.finish();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
