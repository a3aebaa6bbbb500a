/*
 * Plays the whole app in one run under Robolectric and prints each step. It launches MainActivity
 * with a JSON payload and drives the basic and push channels as Dart would. It then creates the QR
 * view, starts its camera and feeds it a frame carrying a QR code. call sends a method and prints
 * it, then printReceived prints each message to Dart not yet printed, tracked by a shared counter.
 * frame builds the camera images that QrScanViewTest uses too.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import app.qrscan.QrScanLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mageline.workbench.ui.MainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, then plays Dart: calls each channel, creates the QR view, and
 * hands the camera a frame holding a QR code. Prints what reaches Dart and the app's log.
 * Run with: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private BinaryMessenger dart;
    /**
     * Counts how many entries of dart.received have been printed so far.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        // Sends the app's log lines to standard output, so they appear among the printed steps.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("payload", "{\"notice\":\"A-17\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        FlutterPlugin.FlutterPluginBinding engine = activity.getFlutterEngine().binding;
        dart = engine.getBinaryMessenger();

        String basic = "mageline_workbench_basic";
        call(basic, "login", "10086");
        call(basic, "enterMain", null);
        // The second enterMain shows that the id goes out only once.
        call(basic, "enterMain", null);
        // logout is not on this channel, so it prints as notImplemented.
        call(basic, "logout", null);

        String push = "mageline_workbench_push_android";
        call(push, "initPushAndroid", null);
        call(push, "bindAccount", "10086");
        call(push, "AppStarted", null);
        // Likewise, the launch payload reaches Dart on the first AppStarted only.
        call(push, "AppStarted", null);
        call(push, "unbindAccount", null);

        Map<String, Object> params = Map.of("scanLineColor", "#00FF00", "scanLineHeight", 2.0,
                "scanBoxColor", "#FFFFFF", "scanBoxAngleColor", "#00FF00", "boxWidth", 240.0);
        System.out.println("Dart creates mageline-plugins/qrscanview with " + params);
        PlatformView view = engine.getPlatformViewRegistry()
                .create("mageline-plugins/qrscanview", activity, 0, params);
        call("mageline-plugins", "start", null);
        // This is the camera the start call opened, to which the frame is handed.
        Camera camera = ((QrScanLayout) view.getView()).scanView.camera;
        System.out.println("the camera sees a QR code holding \"ticket 42\"");
        shadowOf(camera).invokePreviewCallback(frame("ticket 42"));
        printReceived();
        call("mageline-plugins", "resume", null);
        view.dispose();
        System.out.println("view disposed; camera released: " + shadowOf(camera).isReleased());
    }

    private void call(String channel, String method, Object arguments) {
        boolean implemented = dart.send(channel, method, arguments);
        System.out.println("Dart -> " + channel + " " + method + "(" + arguments + ")"
                + (implemented ? "" : ": notImplemented"));
        printReceived();
    }

    private void printReceived() {
        while (printed < dart.received.size()) {
            System.out.println("   to Dart: " + dart.received.get(printed++));
        }
    }

    /** A 640x480 NV21 camera frame: the QR code holding text in black on white, or all white. */
    public static byte[] frame(String text) throws WriterException {
        // An NV21 frame here is a 640x480 luminance plane of 307200 bytes followed by interleaved
        // chroma at half that size, 460800 bytes in all. Filling with 128 makes the chroma
        // neutral, so only the luminance written below matters.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Dark modules become 0 and light ones 255; with no text, every pixel is 255.
                nv21[y * 640 + x] = (byte) (code != null && code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
