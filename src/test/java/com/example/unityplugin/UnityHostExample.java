/*
 * Acts as the Unity game against FanSdkContext under Robolectric, then prints every message Unity
 * received. It signs in, asks for the account again, makes one payment that the FanMycard stub
 * answers unpaid and starts one that is left open. signIn is shared with FanSdkContextTest and
 * does the user's part of a sign-in: opening the start dialog, pressing its login button and
 * answering the sign-in page with a result code and account name.
 */
package com.example.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fan.sdk.util.FanSDK;

import mycard.fan.com.fanmycard.FanMycard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part against FanSdkContext and prints each message that Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /** Shows the start dialog, clicks its login and answers the sign-in page. */
    static void signIn(FanSdkContext game, int resultCode, String name) {
        // Expects Show to open a new start dialog, which happens only before a successful sign-in;
        // otherwise getLatestDialog returns an older dialog.
        game.Show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The AlertDialog button hands the click to its listener through a message on the main
        // looper, so the looper is idled before looking for the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The FanSDK stub's login button starts this page with startActivityForResult; nothing
        // runs it, so the result is supplied by hand next.
        Intent signInPage = shadowOf(game).getNextStartedActivityForResult().intent;
        // receiveResult calls the activity's onActivityResult with the original request code, the
        // given result code and the account name under FanSDK.ACCOUNT_NAME.
        shadowOf(game).receiveResult(signInPage, resultCode, new Intent().putExtra(FanSDK.ACCOUNT_NAME, name));
    }

    @Test
    public void play() {
        ActivityController<FanSdkContext> unity = Robolectric.buildActivity(FanSdkContext.class).setup();
        FanSdkContext game = unity.get();

        signIn(game, Activity.RESULT_OK, "player1");
        // Already signed in, so this resends the login message rather than opening a dialog.
        game.Show();

        game.Pay("order1", "player1", "s1", 30, "gems30", "c1");
        unity.pause();
        // The FanMycard stub answers order1 as unpaid while it is created.
        Robolectric.buildActivity(FanMycard.class, shadowOf(game).getNextStartedActivity()).setup();
        unity.resume();

        game.Pay("order2", "player1", "s1", 30, "gems30", "c1");
        // order2 gets no billing answer, so the resume reports it as cancelled.
        unity.pause().resume();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Prints the raw log text with the game-object name included, unlike
            // FanSdkContextTest.sent().
            System.out.println(item.msg);
        }
    }
}
