package com.mageline.workbench.ui;

import app.qrscan.QrScanPlugin;
import app.workbench.BasicPlugin;
import app.workbench.PushPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    /**
     * Attaches the app's plugins. The payload is the launch intent's "payload" extra, null when the
     * app is opened from its icon.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new QrScanPlugin());
        flutterEngine.getPlugins().add(new BasicPlugin(this));
        // The payload is read once, here; PushPluginTest shows it reaches Dart as
        // onNotificationOpened on the first AppStarted only.
        flutterEngine.getPlugins().add(new PushPlugin(this, getIntent().getStringExtra("payload")));
    }
}
