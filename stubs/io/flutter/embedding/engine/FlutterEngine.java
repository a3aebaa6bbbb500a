// Stand-in for the Flutter engine: getPlugins().add attaches a plugin with the engine's binding, whose
// messenger and view registry play the Dart side.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
    public final FlutterPlugin.FlutterPluginBinding binding =
            new FlutterPlugin.FlutterPluginBinding(new BinaryMessenger(), new PlatformViewRegistry());

    public PluginRegistry getPlugins() {
        // Duplicate plugins attach again here, unlike Flutter.
        return plugin -> plugin.onAttachedToEngine(binding);
    }

    public interface PluginRegistry {
        void add(FlutterPlugin plugin);
    }
}
