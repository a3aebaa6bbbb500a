/*
 * A Flutter plugin on the "mageline_workbench_push_android" channel. It starts push setup, binds
 * or unbinds the push account, and delivers a notification payload given at construction once, as
 * "onNotificationOpened", after Flutter reports "AppStarted". Because the channel is static,
 * sendEvent works without an instance, but it drops events until an engine attaches. Bind and
 * unbind results are only logged and never sent to Flutter.
 */
package app.workbench;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.mageline.workbench.ui.WorkBenchApp;
import com.mageline.workbench.utils.AppUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class PushPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public final String channelName = "mageline_workbench_push_android";

    public Activity activity;

    public static MethodChannel channel;

    /**
     * Waits until Flutter reports "AppStarted", so the event is not sent before Flutter can
     * receive it. A null or empty value means there is nothing to deliver.
     */
    public String pendingPayload;

    public PushPlugin(Activity activity, String payload) {
        this.activity = activity;
        this.pendingPayload = payload;
    }

    public static void sendEvent(String event, Object arguments){

        if (channel != null) {
            channel.invokeMethod(event, arguments);
        }

    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), channelName, StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initPushAndroid":
                WorkBenchApp.Companion.initPush(activity);
                break;
            case "AppStarted":
                if (!TextUtils.isEmpty(pendingPayload)) {
                    PushPlugin.sendEvent("onNotificationOpened",pendingPayload);
                    // Cleared after sending, so a repeated "AppStarted" does not deliver the same
                    // payload twice.
                    pendingPayload = null;
                }
                break;
            case "bindAccount":
                // The arguments must be a String or null. Any other type throws
                // ClassCastException.
                bindAccount((String) call.arguments);
                break;
            case "unbindAccount":
                unbindAccount();
                break;
            default:
                result.notImplemented();
                break;

        }
    }

    /**
     * The bind runs asynchronously. Its callback only logs success or failure, and no result goes
     * back to Flutter.
     */
    public final void bindAccount(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("BIND_ACCOUNT", "account bind success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("BIND_ACCOUNT", "account bind fail");
            }
        });
    }

    /**
     * The badge count is set to 0 at once, without waiting for the unbind callback, so it is
     * cleared even if the unbind fails.
     */
    public final void unbindAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("UNBIND_ACCOUNT", "account unbind success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("UNBIND_ACCOUNT", "account unbind fail");
            }
        });
        //清空角标
        AppUtils.setIconBadgeNum(activity, 0);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears this engine's handler only, as the static channel may belong to a newer engine.
        new MethodChannel(binding.getBinaryMessenger(), channelName).setMethodCallHandler(null);
    }
}
