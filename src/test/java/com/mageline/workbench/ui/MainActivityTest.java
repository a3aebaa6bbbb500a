/*
 * Tests the app's start-up and the basic channel. It checks that MainActivity attaches both
 * channels and the QR view factory, and that a user id given by login reaches Dart once, on the
 * first enterMain.
 */
package com.mageline.workbench.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.qrscan.QrScanView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.Call;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String BASIC = "mageline_workbench_basic";

    /** Launches the app as Android does, with the payload extra when it is not null. */
    public static MainActivity start(String payload) {
        Intent launch = new Intent();
        // Leaving the extra out makes the payload read back as null, as it does for a launch from
        // the icon.
        if (payload != null) {
            launch.putExtra("payload", payload);
        }
        // Robolectric's setup drives the activity through create, start and resume before
        // returning it.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startAttachesThePluginsWithTheLaunchPayload() {
        MainActivity activity = start("order 7");
        // The application Robolectric created is WorkBenchApp.
        assertTrue(activity.getApplication() instanceof WorkBenchApp);
        BinaryMessenger dart = activity.getFlutterEngine().binding.getBinaryMessenger();
        assertTrue(dart.send(BASIC, "login", "u1"));
        assertTrue(dart.send("mageline_workbench_push_android", "AppStarted", null));
        assertTrue(activity.getFlutterEngine().binding.getPlatformViewRegistry()
                .create("mageline-plugins/qrscanview", activity, 1, null) instanceof QrScanView);
        // Only the push channel sent anything: the launch payload, in answer to AppStarted.
        assertEquals(List.of(new Call("mageline_workbench_push_android", "onNotificationOpened", "order 7")),
                dart.received);
    }

    @Test
    public void loginThenEnterMainSendsTheIdOnce() {
        BinaryMessenger dart = start(null).getFlutterEngine().binding.getBinaryMessenger();
        dart.send(BASIC, "login", "u1");
        dart.send(BASIC, "enterMain", null);
        dart.send(BASIC, "enterMain", null);
        // The id from login goes out once as onNfcRead; the second enterMain sends nothing.
        assertEquals(List.of(new Call(BASIC, "onNfcRead", "u1")), dart.received);
    }

    @Test
    public void enterMainWithoutAnIdSendsNothingAndUnknownMethodsAreNotImplemented() {
        BinaryMessenger dart = start(null).getFlutterEngine().binding.getBinaryMessenger();
        dart.send(BASIC, "enterMain", null);
        dart.send(BASIC, "login", null);
        dart.send(BASIC, "enterMain", null);
        // With no id, first unset and then set to null by login, enterMain sends nothing.
        assertEquals(List.of(), dart.received);
        // logout is not a method of the basic channel.
        assertFalse(dart.send(BASIC, "logout", null));
    }
}
