/*
 * A Flutter platform view that wraps a QrScanLayout and takes "pause", "resume" and "start" calls
 * on the "mageline-plugins" channel. Each decoded code is sent back on the same channel as
 * "onScan". After a successful scan it vibrates and pauses recognition, so Flutter must send
 * "resume" to scan again. After dispose, scanLayout is null and the three control methods do
 * nothing.
 */
package app.qrscan;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class QrScanView implements PlatformView, MethodChannel.MethodCallHandler, QRCodeView.Delegate {
    public boolean paused = false;
    public QrScanLayout scanLayout;
    public Context context;
    public MethodChannel channel;

    public QrScanView(Context context, FlutterPlugin.FlutterPluginBinding flutterPluginBinding, int viewId, Map<String,Object> map) {
        Log.d("QrScanView","QrScanView");
        this.context = context;
        // Each new view sets a handler on the same channel name, which replaces the handler of any
        // earlier view on that messenger.
        channel =
                new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mageline-plugins");
        channel.setMethodCallHandler(this);

        initScanView(context,map);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        pauseScan();
        // Recognition is paused before the result is sent, so the same code is not reported again
        // while Flutter handles it.
        channel.invokeMethod("onScan", result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // 打开相机出错
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // In the dark the camera stays open and scanning goes on.
    }

    public final void initScanView(Context context,Map<String,Object> map) {
        scanLayout = new QrScanLayout(context);

        scanLayout.setScanDelegate(this);

        scanLayout.applyAttributes(map);
    }

    @Override
    public View getView() {
        return scanLayout;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names other than these three are ignored.
        switch (call.method){
            case "pause":
                pauseScan();
                break;
            case "resume":
                resumeScan();
                break;
            case "start":
                startScan();
                break;
        }

    }

    @Override
    public void dispose() {
        if(null != scanLayout){
            scanLayout.release();
            scanLayout =null;
        }
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A single 200 ms pulse. Devices older than O use the millisecond overload
                // instead.
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    public final void startScan(){
        if(null != scanLayout){
            scanLayout.startScan();
        }
    }

    public final void pauseScan(){
        if(null != scanLayout){
            scanLayout.stopSpot();
        }
    }

    public final void resumeScan(){
        if(null != scanLayout){
            scanLayout.resumeScan();
        }
    }

}
