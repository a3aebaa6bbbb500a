/*
 * Tests the push plugin on the mageline_workbench_push_android channel: delivery of the launch
 * payload, registration before account binding, and unbinding with its badge reset. Account state
 * lives in the push service, so each test first swaps a fresh service into the factory.
 */
package app.workbench;

import static com.mageline.workbench.ui.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.mageline.workbench.ui.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.Call;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    private static final String PUSH = "mageline_workbench_push_android";

    @Before
    public void newPushService() throws Exception {
        // The factory keeps the service in a static field, so without this reset a bind or
        // registration from an earlier test would carry into the next.
        Field service = PushServiceFactory.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, new CloudPushService());
    }

    /**
     * Returns the messages logged under the tag, in the order they were logged.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    @Test
    public void appStartedSendsTheLaunchPayloadOnce() {
        BinaryMessenger dart = start("order 7").getFlutterEngine().binding.getBinaryMessenger();
        dart.send(PUSH, "AppStarted", null);
        dart.send(PUSH, "AppStarted", null);
        // The payload goes to Dart once as onNotificationOpened, however many times AppStarted
        // arrives.
        assertEquals(List.of(new Call(PUSH, "onNotificationOpened", "order 7")), dart.received);

        dart = start(null).getFlutterEngine().binding.getBinaryMessenger();
        dart.send(PUSH, "AppStarted", null);
        assertEquals(List.of(), dart.received);
    }

    @Test
    public void initRegistersAndBindingNeedsIt() {
        BinaryMessenger dart = start(null).getFlutterEngine().binding.getBinaryMessenger();
        dart.send(PUSH, "bindAccount", "u1");
        dart.send(PUSH, "initPushAndroid", null);
        dart.send(PUSH, "bindAccount", "u1");
        assertTrue(log("INIT_PUSH").get(0).startsWith("push register success"));
        // Binding before initPushAndroid fails; the same bind after it succeeds.
        assertEquals(List.of("account bind fail", "account bind success"), log("BIND_ACCOUNT"));
    }

    @Test
    public void unbindAccountUnbindsAndClearsTheBadge() {
        MainActivity activity = start(null);
        BinaryMessenger dart = activity.getFlutterEngine().binding.getBinaryMessenger();
        dart.send(PUSH, "initPushAndroid", null);
        dart.send(PUSH, "bindAccount", "u1");
        dart.send(PUSH, "unbindAccount", null);
        dart.send(PUSH, "unbindAccount", null);
        // A second unbind in a row fails.
        assertEquals(List.of("account unbind success", "account unbind fail"), log("UNBIND_ACCOUNT"));

        Intent badge = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        // The badge intent names MainActivity as the launcher activity and sets the count to 0.
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // subscribe is not a method of this channel, so send reports it as not implemented.
        assertFalse(dart.send(PUSH, "subscribe", null));
    }
}
