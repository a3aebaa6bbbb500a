/*
 * A Flutter plugin on the "mageline_workbench_basic" channel. It stores the user id sent with
 * "login" and hands it back once, as an "onNfcRead" event, when "enterMain" arrives. The channel
 * is static, so sendEvent can be called without an instance, but it sends nothing until an engine
 * has attached.
 */
package app.workbench;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class BasicPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public final String channelName = "mageline_workbench_basic";

    public Activity activity;

    /**
     * Shared by every instance. Each attach overwrites it with the latest engine's channel.
     */
    public static MethodChannel channel;

    public String userId;

    public BasicPlugin(Activity activity) {
        this.activity = activity;
    }

    public static void sendEvent(String event, Object arguments){

        if (channel != null) {

            Log.d("BasicPlugin-->", "method:" + event + ",arguments:" + arguments);

            channel.invokeMethod(event, arguments);

        }

    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), channelName, StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "enterMain":
                if (!TextUtils.isEmpty(userId)) {
                    BasicPlugin.sendEvent("onNfcRead", userId);
                    // Clearing the id means a second "enterMain" sends nothing until "login" runs
                    // again.
                    userId = "";
                }
                break;
            case "login":
                // The arguments must be a String or null. Any other type throws
                // ClassCastException.
                userId = (String) call.arguments;
                Log.d("BasicPlugin","idStr-->"+userId);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears this engine's handler only, as the static channel may belong to a newer engine.
        new MethodChannel(binding.getBinaryMessenger(), channelName).setMethodCallHandler(null);
    }
}
