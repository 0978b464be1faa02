package com.renrera.dialog.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/** Stand-in for the maker's dialog library. */
public class DialogHelper {

    /** Confirm calls the listener; cancel only closes the dialog. */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
