/*
 * Drives FanSdkContext under Robolectric and checks the messages it sends to Unity, read back from
 * the log that the UnityPlayer stub writes under the tag "Unity". Each test builds a fresh
 * activity through an ActivityController and acts as Unity by calling Show and Pay. The FAN
 * sign-in page is played by UnityHostExample.signIn, and the billing screen by the FanMycard stub.
 * Controller lifecycle calls (pause, resume, destroy) stand in for the user leaving and returning,
 * which is when payment and dialog outcomes are checked.
 */
package com.example.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import mycard.fan.com.fanmycard.FanMycard;
import mycard.fan.com.fanmycard.util.PaymentObserver;
import mycard.fan.com.fanmycard.util.PaymentResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FanSdkContextTest {
    private ActivityController<FanSdkContext> controller;
    private FanSdkContext activity;

    @Before
    public void start() {
        // FANSDK_ACCOUNT is static, so it outlives each activity and each test in the same
        // Robolectric run; clearing it first makes every test start with nothing stored there.
        FanSdkContext.FANSDK_ACCOUNT = null;
        // setup() takes the activity through create, start and resume, so the init message is
        // already logged when a test body begins, as startUpReportsInit checks.
        controller = Robolectric.buildActivity(FanSdkContext.class).setup();
        activity = controller.get();
    }

    /** What Unity received, each as "method message". */
    private List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Robolectric clears ShadowLog between tests, so this holds only the current test's
        // messages, in the order they were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // The UnityPlayer stub logs "object method message"; dropping the object part leaves
            // "method message", e.g. "OnInitSuc Init Success".
            messages.add(item.msg.replace("(fansdk_callback) ", ""));
        }
        return messages;
    }

    private String last() {
        // Throws IndexOutOfBoundsException when nothing has been sent yet.
        return sent().get(sent().size() - 1);
    }

    @Test
    public void startUpReportsInit() {
        // Exactly one message: creating the activity reports init and nothing else.
        assertEquals(List.of("OnInitSuc Init Success"), sent());
    }

    @Test
    public void signInSendsAccountThenShowSendsItAtOnce() throws Exception {
        UnityHostExample.signIn(activity, Activity.RESULT_OK, "ann");
        String login = last();
        assertTrue(login.startsWith("OnLoginSuc "));
        // The payload after the method name is a JSON object of the account. Its six keys match
        // the six getters of the Account stub, which for the name "ann" gives srcUID "uid-ann".
        JSONObject account = new JSONObject(login.substring("OnLoginSuc ".length()));
        assertEquals(6, account.length());
        assertEquals("ann", account.getString("registerAccount"));
        assertEquals("uid-ann", account.getString("srcUID"));

        // Once signed in, Show resends the same login message instead of opening a second start
        // dialog, so the shown-dialog count stays at the one opened inside signIn.
        activity.Show();
        assertEquals(login, last());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedSignInReportsItsMessageAndCanBeTriedAgain() {
        // RESULT_CANCELED makes the FanSDK stub post a result with no account and the message
        // "sign-in cancelled", which arrives as OnLoginFailed.
        UnityHostExample.signIn(activity, Activity.RESULT_CANCELED, "ann");
        assertEquals("OnLoginFailed sign-in cancelled", last());
        // After a failure, a second attempt opens the start dialog again and signs in as bob.
        UnityHostExample.signIn(activity, Activity.RESULT_OK, "bob");
        assertTrue(last().startsWith("OnLoginSuc "));
        assertTrue(last().contains("\"registerAccount\":\"bob\""));
    }

    @Test
    public void payStartsFanMycardAndReportsItsAnswer() {
        // Worked example of the extras: server "s1" and the last argument "c2" join as
        // "s1_____c2", and product "p1" and order "o1" join as "p1_____o1". The gameid "Knights"
        // comes from no argument.
        activity.Pay("o1", "u1", "s1", 30, "p1", "c2");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(FanMycard.class.getName(), pay.getComponent().getClassName());
        assertEquals("Knights", pay.getStringExtra("gameid"));
        assertEquals("u1", pay.getStringExtra("userid"));
        assertEquals("s1_____c2", pay.getStringExtra("serverid"));
        assertEquals(30, pay.getIntExtra("price", 0));
        assertEquals("p1_____o1", pay.getStringExtra("product"));

        // Pausing before the billing activity runs mimics leaving the game. The FanMycard stub's
        // onCreate then posts an unpaid result for the product and price in pay and finishes.
        controller.pause();
        Robolectric.buildActivity(FanMycard.class, pay).setup();
        controller.resume();
        // Only "not paid" follows init: once the billing answer has arrived, resuming adds no
        // cancel message, unlike in resumeWithOpenPaymentReportsCancel.
        assertEquals(List.of("OnInitSuc Init Success", "OnPayFailed not paid"), sent());

        // update is then called directly, bypassing FanMycard, with a successful result whose
        // trade sequence is built like the product extra for order o2.
        activity.Pay("o2", "u1", "s1", 30, "p1", "c2");
        activity.update(new PaymentObserver(), new PaymentResult(true, "p1_____o2", 30, null));
        assertEquals("OnPaySuc success", last());
    }

    @Test
    public void resumeWithOpenPaymentReportsCancel() {
        activity.Pay("o1", "u1", "s1", 30, "p1", "c2");
        controller.pause().resume();
        // Pausing and resuming while a payment was started but never answered reports a cancel.
        assertEquals("OnPayFailed user cancel transcation", last());
    }

    @Test
    public void destroyDismissesStartDialog() {
        activity.Show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog from FanSDK.getStartDialog must be dismissed by the time destroy completes,
        // so it does not outlive the activity.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
