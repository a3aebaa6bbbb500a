/*
 * Holds the app's Application class, whose Companion.initPush registers the device with the cloud
 * push service. It logs the result under the INIT_PUSH tag: the device id on success, or the error
 * code and message on failure.
 */
package com.mageline.workbench.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class WorkBenchApp extends Application {

    public static final class Companion {
        /**
         * Registers this device with the push service. The outcome is only logged.
         */
        public static void initPush(Context context) {
            PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // Success is logged at error level as well.
                    Log.e("INIT_PUSH", "push register success, deviceId:" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e("INIT_PUSH", "push register fail, code:" + errorCode + ",message:" + errorMessage);
                }
            });
        }
    }
}
