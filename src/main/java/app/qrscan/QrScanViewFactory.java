/*
 * Builds one QrScanView for each platform view Flutter creates, decoding the creation params with
 * StandardMessageCodec. Params that are not a map become an empty map, so applyAttributes finds no
 * keys.
 */
package app.qrscan;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

public class QrScanViewFactory extends PlatformViewFactory {

    public FlutterPlugin.FlutterPluginBinding flutterPluginBinding ;
    public QrScanViewFactory(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        super(StandardMessageCodec.INSTANCE);
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String,Object> map = new HashMap<>();
        if (args instanceof Map) {
            // The cast is unchecked, so the keys are taken to be Strings, which is what
            // applyAttributes looks up.
            map = (Map<String, Object>) args;
        }
        return new QrScanView(context, flutterPluginBinding,viewId,map);
    }
}
