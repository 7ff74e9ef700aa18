/*
 * Bridges a third-party login SDK and a payment activity to Unity by sending string messages to
 * one Unity game object. onCreate initialises the login SDK and registers this activity as its
 * observer. Show either opens the SDK start dialog or replays a cached account. Pay launches the
 * payment activity with this activity as its observer. update handles both login and payment
 * results, and the static cached account and the isPaying flag carry state between these calls.
 */
package com.example.unityplugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fan.sdk.util.Account;
import com.fan.sdk.util.FanSDK;
import com.fan.sdk.util.LoginOberser.LoginResult;
import com.fan.sdk.util.LoginOberser.LoginResultNotify;
import com.fan.sdk.util.ToastUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Observable;
import java.util.Observer;

import mycard.fan.com.fanmycard.FanMycard;
import mycard.fan.com.fanmycard.util.PaymentObserver;
import mycard.fan.com.fanmycard.util.PaymentResult;

import org.json.JSONObject;

public class FanSdkContext extends UnityPlayerActivity implements Observer
{
    /**
     * Set only after a successful login. Because it is static it outlives this activity instance,
     * and Show uses it to skip the login dialog.
     */
    static Account FANSDK_ACCOUNT = null;

    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_INIT_FAILED = "OnInitFailed";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_LOGIN_FAILED = "OnLoginFailed";
    public static final String CALLBACK_PAY_SUCCESS = "OnPaySuc";
    public static final String CALLBACK_PAY_FAILED = "OnPayFailed";
    /**
     * Name of the Unity game object that receives every message; the CALLBACK_* constants above
     * are the method names invoked on it.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(fansdk_callback)";

    Dialog _dialog;
    /**
     * Set by Pay and cleared by a payment result or by onResume, whichever comes first, so each
     * Pay produces at most one success, failure or cancel message.
     */
    public Boolean isPaying = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Throwable is caught so errors as well as exceptions report init failure to Unity; if
        // init throws, the login observer is never registered.
        try {
            FanSDK.init(this);
            FanSDK.registerOnLoginNotify(this);
            Log.d("FanSdk", "Init Success");
            UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_INIT, "Init Success");
        }catch (Throwable t){
            t.printStackTrace();
            UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_INIT_FAILED, "Init Failed");
            Log.d("FanSdk", "Init Failed");
        }
    }

    /**
     * The payment screen has no separate fields for order or channel, so each is joined to another
     * value with a five-underscore separator.
     */
    public void Pay(String orderId, String userId, String serverId, int priceYuan, String productId, String channelId) {
        isPaying = true;
        // The observer must be set before the activity starts so its result reaches update.
        FanMycard.setObserver(this);
        Intent intent = new Intent(this, FanMycard.class);
        intent.putExtra("gameid", "Knights");
        intent.putExtra("userid", userId);
        // For example, serverId "s1" and channelId "c2" are sent as "s1_____c2".
        intent.putExtra("serverid", serverId + "_____" + channelId);
        intent.putExtra("price", priceYuan);
        intent.putExtra("product", productId + "_____" + orderId);
        this.startActivity(intent);
    }

    public void Show() {
        try{
            // Null means no successful login has happened in this process, so the SDK dialog is
            // shown; otherwise the cached account is resent as a login success.
            if(FANSDK_ACCOUNT == null)
            {
                _dialog = FanSDK.getStartDialog(this);
                _dialog.show();
            }
            else
            {
                // Same six JSON fields that update builds, so Unity parses both paths alike.
                JSONObject jFanSdkAccount = new JSONObject();
                jFanSdkAccount.put("src", FANSDK_ACCOUNT.getSrc().toString());
                jFanSdkAccount.put("srcUID", FANSDK_ACCOUNT.getSrcUID());
                jFanSdkAccount.put("PUID", FANSDK_ACCOUNT.getPUID());
                jFanSdkAccount.put("CUID", FANSDK_ACCOUNT.getCUID());
                jFanSdkAccount.put("registerType", FANSDK_ACCOUNT.getRegisterType());
                jFanSdkAccount.put("registerAccount", FANSDK_ACCOUNT.getRegisterAcc());
                UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_LOGIN, jFanSdkAccount.toString());
                ToastUtil.showToastCenter(this, "使用者成功登入", 2);
            }
        }catch (Throwable t) {
            // Failures here are only logged; Unity receives no message.
            Log.e("FanSdk", Log.getStackTraceString(t));
        }
    }

    private void ShowAlertDialog(String title, String msg){
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
        MyAlertDialog.setTitle(title);
        MyAlertDialog.setMessage(msg);
        // The listener does nothing, so tapping OK just dismisses the dialog.
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        MyAlertDialog.setNeutralButton("OK", OkClick);
        MyAlertDialog.show();
    }

    @Override
    public void update(Observable source, Object data) {

        if (source instanceof LoginResultNotify
                && data != null && data instanceof LoginResult) {
            LoginResult loginResult = (LoginResult) data;
            Account acc = null;
            JSONObject jFanSdkAccount = new JSONObject();

            if (loginResult.isLoginSuccess()) {
                acc = loginResult.getLoginAccount();
				// If any put throws, the partly filled JSON is still sent and the account is still
				// cached.
				try {
                    jFanSdkAccount.put("src",acc.getSrc().toString());
                    jFanSdkAccount.put("srcUID",acc.getSrcUID());
                    jFanSdkAccount.put("PUID",acc.getPUID());
                    jFanSdkAccount.put("CUID",acc.getCUID());
                    jFanSdkAccount.put("registerType", acc.getRegisterType());
                    jFanSdkAccount.put("registerAccount",acc.getRegisterAcc());
                } catch (Exception e ) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_LOGIN, jFanSdkAccount.toString());
                ToastUtil.showToastCenter(this, "使用者成功登入", 2);
                FANSDK_ACCOUNT = acc;
                // Runs in both branches after the result is handled.
                FanSDK.cleanUp();
            }
            else {
                Log.d(this.getClass().getName(), "使用者登入失敗：error:"
                        + loginResult.getErrorMsg());
                Log.d("FanSdk", "Login "+ loginResult.getErrorMsg());
                UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_LOGIN_FAILED, loginResult.getErrorMsg());
                ToastUtil.showToastCenter(this, "使用者登入失敗：error:"
                        + loginResult.getErrorMsg(), 2);
                FanSDK.cleanUp();
            }
        }

        // The cast assumes payment notifications always carry a PaymentResult; results arriving
        // when no Pay is pending are ignored.
        if ( source instanceof PaymentObserver ) {
            PaymentResult result = ( PaymentResult ) data ;
            if(isPaying)
            {
                boolean success = result.isResult();
                result.getFacTradeSeq();
                result.getAmount();
                String errorMsg = result.getErrorMsg();
                if (success) {
                    ToastUtil.showToastCenter(this,"交易完成",2);
                    isPaying = false;
                    UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_PAY_SUCCESS, "success");
                }
                else {
                    isPaying = false;
                    Log.d("FanSdk", "Pay Failed: "+ errorMsg);
                    UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_PAY_FAILED, errorMsg);
                    ToastUtil.showToastCenter(this,"交易失敗",2);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the login SDK can receive results of activities it started.
        FanSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user returns to this activity before any payment result cleared the flag, the
        // payment is reported as cancelled.
        if(isPaying)
        {
            isPaying = false;
            UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_PAY_FAILED, "user cancel transcation");
            ToastUtil.showToastCenter(this,"交易取消",2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login SDK when the activity is destroyed.
        FanSDK.cleanUp();
    }
}
