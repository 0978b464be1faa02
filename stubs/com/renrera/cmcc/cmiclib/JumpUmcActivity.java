package com.renrera.cmcc.cmiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the operator's sign-in SDK screen, which is not rebuilt: it opens and says that
 * sign-in is not available here. No account or token is made.
 */
public class JumpUmcActivity extends Activity {

    public static void start(Context context, String appId, String appKey) {
        context.startActivity(new Intent(context, JumpUmcActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("此处无法使用一键登录");
        setContentView(message);
    }
}
