// Stand-in for the FAN SDK's sign-in service. Its sign-in page is not written: whoever starts it
// answers with an account name under ACCOUNT_NAME, which becomes the observer's LoginResult.
package com.fan.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import java.util.Observer;

public class FanSDK {
    private static final int REQUEST_LOGIN = 0xFA;
    private static final String ACTION_LOGIN = "com.fan.sdk.LOGIN";
    public static final String ACCOUNT_NAME = "account";

    static Dialog dialog;
    static LoginOberser.LoginResultNotify notify;

    public static void init(Activity a) {
        notify = new LoginOberser.LoginResultNotify();
    }

    public static void registerOnLoginNotify(Observer observer) {
        notify.addObserver(observer);
    }

    public static Dialog getStartDialog(Activity a) {
        dialog = new AlertDialog.Builder(a)
                .setTitle("FAN")
                .setPositiveButton("Login", (d, which) ->
                        a.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_LOGIN))
                .create();
        return dialog;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        String name = data == null ? null : data.getStringExtra(ACCOUNT_NAME);
        LoginOberser.LoginResult result;
        if (resultCode != Activity.RESULT_OK) {
            result = new LoginOberser.LoginResult(null, "sign-in cancelled");
        } else if (TextUtils.isEmpty(name)) {
            result = new LoginOberser.LoginResult(null, "no account name");
        } else {
            result = new LoginOberser.LoginResult(new Account(name), null);
        }
        notify.post(result);
    }

    public static void cleanUp() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
