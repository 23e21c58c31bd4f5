/*
 * Sets up Umeng push for the app in two steps. preInit only hands the key and channel to
 * UMConfigure, while init runs the full configuration. init installs the message and click
 * handlers through pushSetting before it calls register, so they are in place before registration
 * starts. A successful registration sets the device alias and starts FCM registration. MiPush
 * registration is limited to the main process and is not tied to the register result.
 */
package com.ixmefen.browser.utils.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.melmezo.core.utils.DeviceUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.fcm.FCMRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    /**
     * Log tag shared by every log call in this class.
     */
    public static final String TAG = "PushHelper";

    /**
     * Touches only UMConfigure; the PushAgent is not configured until init runs.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public static void init(final Context context) {
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Fixed package name given to the SDK so it can look up notification resources.
        mPushAgent.setResourcePackageName("com.ixmefen.browser");

        pushSetting(context);

        // Vendor token callback that only logs the channel type and its token.
        mPushAgent.setThirdTokenCallback(new UPushThirdTokenCallback() {
            @Override
            public void onToken(final String type, final String token) {
                Log.i(TAG, "push type:" + type + " token:" + token);
            }
        });
        // Only the success branch sets the alias and starts FCM registration; on failure the error
        // code and text are logged and nothing is retried.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {//注册成功会返回deviceToken
                Log.i(TAG, "deviceToken: " + deviceToken);
                // Uses the device Android ID as the alias under the type "android_id". The outcome
                // is only logged, so a failed alias does not affect registration.
                PushAgent.getInstance(context).setAlias(DeviceUtils.getAndroidID(), "android_id", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i(TAG, "setAlias " + isSuccess + " msg:" + message);
                    }
                });
                // FCM registration depends on Umeng registration succeeding, unlike the MiPush
                // step below.
                FCMRegister.register(context);

            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failed! code:" + errCode + ",desc:" + errDesc);
            }
        });


        // Other processes of the app skip MiPush registration, so it happens once, from the main
        // process.
        if(UMUtils.isMainProgress(context)) {
            registerDevicePush(context);
        }

    }

    private static void registerDevicePush(Context context) {
        // Sends MI_ID and MI_KEY from PushConstants.
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);

    }

    /**
     * 配置消息处理与通知点击处理
     */
    private static void pushSetting(Context context) {

        // Same singleton agent that init uses, so these settings apply to the agent that later
        // registers.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, msg);
                // Logs the raw payload after super has handled the notification.
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Default handling first, then the raw payload is logged.
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Returns the SDK's default notification unchanged, so no custom style is applied.
                return super.getNotification(context, msg);
            }
        });
        // Each override keeps the SDK's default click behaviour by calling super first, then logs
        // the raw payload.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i(TAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i(TAG, "click launchApp: " + uMessage.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Hands incoming push intents to MyCustomMessageService.
        mPushAgent.setPushIntentServiceClass(MyCustomMessageService.class);
    }
}
