// Stand-in for the FAN SDK's toast helper: shows the text as a centred Toast.
package com.fan.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void showToastCenter(Context context, String text, int seconds) {
        Toast toast = Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
