// Stand-in for the Flutter engine's BinaryMessenger. It plays Dart's end of every channel: send() makes
// a method call from Dart, and every invokeMethod from Java lands in received, in order.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<Call> received = new ArrayList<>();

    /** Returns false when the handler answered notImplemented. */
    public boolean send(String channel, String method, Object arguments) {
        boolean[] implemented = {true};
        // A channel without handler throws here, unlike Flutter.
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), () -> implemented[0] = false);
        return implemented[0];
    }

    public record Call(String channel, String method, Object arguments) {
    }
}
