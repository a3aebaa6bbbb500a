/*
 * Tests the QR scan platform view through the engine of a freshly started MainActivity. It covers
 * creation parameters shaping the scan box, decoded codes reaching Dart on the mageline-plugins
 * channel, pause and resume, dark frames and disposal. Camera frames are NV21 images built by
 * AppExample.frame and fed to the camera the view opened. Each message sent to Dart lands in the
 * messenger's received list.
 */
package app.qrscan;

import static com.mageline.workbench.ui.MainActivityTest.start;
import static example.AppExample.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.mageline.workbench.ui.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.Call;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrScanViewTest {
    /**
     * JUnit makes a new instance for each test, so these initialisers run again and every test
     * gets its own activity and messenger.
     */
    private final MainActivity activity = start(null);
    private final BinaryMessenger dart = activity.getFlutterEngine().binding.getBinaryMessenger();

    private PlatformView create(Object params) {
        return activity.getFlutterEngine().binding.getPlatformViewRegistry()
                .create("mageline-plugins/qrscanview", activity, 0, params);
    }

    private static ZBarView scanner(PlatformView view) {
        return ((QrScanLayout) view.getView()).scanView;
    }

    /**
     * The start call opens the camera, so the camera returned here is the one whose preview
     * callback the frames go through.
     */
    private Camera started(PlatformView view) {
        dart.send("mageline-plugins", "start", null);
        return scanner(view).camera;
    }

    @Test
    public void creationParamsSetTheBox() {
        ScanBoxView box = scanner(create(Map.of("scanLineColor", "#FF0000", "scanLineHeight", 2.9,
                "scanBoxColor", "#00FF00", "scanBoxHeight", 3.0, "scanBoxAngleColor", "#0000FF",
                "scanBoxAngleHeight", 8.0, "boxWidth", 240.0))).getScanBoxView();
        // The 2.9 line height arrives as 2, so fractions are dropped rather than rounded, and a
        // single boxWidth of 240 sets both the box's width and height.
        assertEquals(List.of(Color.RED, 2, Color.GREEN, 3, Color.BLUE, 8, 240, 240), List.of(box.scanLineColor,
                box.scanLineSize, box.borderColor, box.borderSize, box.cornerColor, box.cornerSize,
                box.rectWidth, box.rectHeight));
        assertFalse(box.fill);

        box = scanner(create(Map.of("isFill", true, "boxWidth", 240.0))).getScanBoxView();
        assertTrue(box.fill);
        // With isFill set, the box fills the view and boxWidth is not applied, leaving the default
        // of 200.
        assertEquals(200, box.rectWidth);

        box = scanner(create("no map")).getScanBoxView();
        // Parameters that are not a map leave the box at its defaults.
        assertEquals(List.of(200, false), List.of(box.rectWidth, box.fill));
    }

    @Test
    public void aCodeVibratesAndIsSentOnceUntilResume() throws Exception {
        Camera camera = started(create(null));
        shadowOf(camera).invokePreviewCallback(frame("ticket 42"));
        shadowOf(camera).invokePreviewCallback(frame("ticket 42"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The second identical frame adds nothing to what Dart received; after resume, the next
        // code is delivered as the second message.
        assertEquals(List.of(new Call("mageline-plugins", "onScan", "ticket 42")), dart.received);

        dart.send("mageline-plugins", "resume", null);
        shadowOf(camera).invokePreviewCallback(frame("ticket 43"));
        assertEquals(new Call("mageline-plugins", "onScan", "ticket 43"), dart.received.get(1));
    }

    @Test
    public void noCodeOrPausedSendsNothingAndOtherNamesAreIgnored() throws Exception {
        Camera camera = started(create(null));
        shadowOf(camera).invokePreviewCallback(frame(null));
        // An unknown method on this channel still reports as handled.
        assertTrue(dart.send("mageline-plugins", "zoom", null));
        dart.send("mageline-plugins", "pause", null);
        shadowOf(camera).invokePreviewCallback(frame("ticket 42"));
        // Neither the code-free white frame nor the frame seen after pause sent anything.
        assertEquals(List.of(), dart.received);
    }

    @Test
    public void aDarkFrameKeepsScanning() throws Exception {
        Camera camera = started(create(null));
        // An all-zero frame has a mean luminance of 0, so it counts as dark. The test checks that
        // this neither releases the camera nor keeps the next code from getting through.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(frame("ticket 42"));
        assertFalse(shadowOf(camera).isReleased());
        assertEquals(List.of(new Call("mageline-plugins", "onScan", "ticket 42")), dart.received);
    }

    @Test
    public void disposeReleasesTheCameraOnce() {
        PlatformView view = create(null);
        Camera camera = started(view);
        view.dispose();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(view.getView());
        // A second dispose, and channel calls after disposal, must not throw.
        view.dispose();
        dart.send("mageline-plugins", "start", null);
        dart.send("mageline-plugins", "pause", null);
        dart.send("mageline-plugins", "resume", null);
    }
}
