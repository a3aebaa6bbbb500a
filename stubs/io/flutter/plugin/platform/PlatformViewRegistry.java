// Stand-in for the Flutter engine's PlatformViewRegistry: create() makes a registered view type's view,
// as Dart's view creation does.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public void registerViewFactory(String viewType, PlatformViewFactory factory) {
        // Replaces a registered type; Flutter keeps it.
        factories.put(viewType, factory);
    }

    public PlatformView create(String viewType, Context context, int viewId, Object creationParams) {
        return factories.get(viewType).create(context, viewId, creationParams);
    }
}
