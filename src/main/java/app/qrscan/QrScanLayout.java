/*
 * An Android view that inflates the scanning layout, keeps the ZBarView found in it, and passes
 * camera and recognition commands on to that view. applyAttributes reads styling options from a
 * map sent by Flutter and sets the scan line, border, corner and box sizes. startScan opens the
 * camera and starts recognition, while stopSpot and resumeScan only pause and resume recognition.
 * release shuts the view down and sets scanView to null, so every other method must be called
 * before release.
 */
package app.qrscan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import io.flutter.Log;

import java.util.Map;

public class QrScanLayout extends RelativeLayout {

    public ZBarView scanView;

    public QrScanLayout(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // findViewById searches the inflated children.
        View rootView = LayoutInflater.from(context).inflate(ScanLayoutRes.activity_barcodezbar, this);
        scanView = rootView.findViewById(ScanViewIdRes.zbarView);
    }

    //停止相机
    public void stopCamera(){
        scanView.stopCamera();
    }

    /**
     * A null map does nothing, and missing keys are skipped. Colors arrive as strings for
     * Color.parseColor, such as "#FF0000". Sizes arrive as Double and are cut to int, so 2.7
     * becomes 2. A value of another type throws ClassCastException, and a color string that cannot
     * be parsed throws IllegalArgumentException.
     */
    public void applyAttributes(Map<String,Object> attributes) {
        Log.d("IZBarView","attributes-->"+attributes);
        if(null != attributes) {
            if(attributes.containsKey("scanLineColor")){
                String scanLineColor = (String) attributes.get("scanLineColor");
                int color = Color.parseColor(scanLineColor);
                scanView.getScanBoxView().setScanLineColor(color);
            }
            if(attributes.containsKey("scanLineHeight")){
                Double scanLineHeight = (Double) attributes.get("scanLineHeight");
                Log.d("IZBarView","scanLineHeight-->"+scanLineHeight);
                scanView.getScanBoxView().setScanLineSize(scanLineHeight.intValue());
            }
            if(attributes.containsKey("scanBoxColor")){
                String scanBoxColor = (String) attributes.get("scanBoxColor");
                int color = Color.parseColor(scanBoxColor);
                scanView.getScanBoxView().setBorderColor(color);
            }
            if(attributes.containsKey("scanBoxHeight")){
                Double scanBoxHeight = (Double) attributes.get("scanBoxHeight");
                Log.d("IZBarView","scanBoxHeight-->"+scanBoxHeight);
                scanView.getScanBoxView().setBorderSize(scanBoxHeight.intValue());
            }
            if(attributes.containsKey("scanBoxAngleColor")){
                String scanBoxAngleColor = (String) attributes.get("scanBoxAngleColor");
                int color = Color.parseColor(scanBoxAngleColor);
                scanView.getScanBoxView().setCornerColor(color);
            }
            if(attributes.containsKey("scanBoxAngleHeight")){
                Double scanBoxAngleHeight = (Double) attributes.get("scanBoxAngleHeight");
                scanView.getScanBoxView().setCornerSize(scanBoxAngleHeight.intValue());
            }
            // A missing isFill counts as false. When isFill is true, the view enters full screen
            // and boxWidth is not applied.
            boolean isFill = attributes.containsKey("isFill") ? (boolean) attributes.get("isFill") : false;
            if(isFill) {
                scanView.enterFullScreen();//进入全屏
            }else{
                if(attributes.containsKey("boxWidth")){
                    Double scanBoxWidth = (Double) attributes.get("boxWidth");
                    // boxWidth sets both sides, so the scan box is always square, for example 240
                    // by 240.
                    scanView.getScanBoxView().setRectWidth(scanBoxWidth.intValue());
                    scanView.getScanBoxView().setRectHeight(scanBoxWidth.intValue());
                }
            }
        }
    }

    public void setScanDelegate(QRCodeView.Delegate  delegate){
        scanView.setDelegate(delegate);
    }


    public void startScan(){
        scanView.startCamera();

        scanView.startSpot();
    }

    public void resumeScan(){
        scanView.startSpot();
    }

    /**
     * Preview and recognition are stopped before the camera is released and the view destroyed.
     * Nulling scanView afterwards means any later call throws NullPointerException.
     */
    public void release(){
        scanView.stopPreview();

        stopSpot();

        scanView.releaseCamera();

        scanView.onDestroy();
        scanView =null;
    }
    public void stopSpot(){
        scanView.stopSpot();
    }
}
