/*
 * Registers a factory under the view type "mageline-plugins/qrscanview" so Flutter can embed a
 * QrScanView. Detaching does nothing.
 */
package app.qrscan;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class QrScanPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory("mageline-plugins/qrscanview", new QrScanViewFactory(flutterPluginBinding));

    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {

    }
}
