// Stand-in for the QR scanner library's QRCodeView: runs the camera (android.hardware.Camera) with a
// ScanBoxView on top, and hands each preview frame to the subclass's decoder while spotting.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    /** Mean luminance below which a frame counts as dark. */
    private static final int DARK_LEVEL = 60;

    /** The opened camera, null while stopped; the host hands frames to it. */
    public Camera camera;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;
    private boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one NV21 frame; null when it holds no QR code. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the camera and starts its preview. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /** Starts spotting. */
    public void startSpot() {
        spotting = true;
    }

    /** Stops spotting. */
    public void stopSpot() {
        spotting = false;
    }

    /** Stops the camera. */
    public void stopCamera() {
        stopPreview();
        releaseCamera();
    }

    /** Makes the box fill the view. */
    public void enterFullScreen() {
        scanBoxView.fill = true;
    }

    /** Stops the preview. */
    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Releases the camera. */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Drops the delegate. */
    public void onDestroy() {
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += data[i] & 0xff;
        }
        boolean isDark = sum / pixels < DARK_LEVEL;
        if (isDark != dark) {
            dark = isDark;
            if (delegate != null) {
                delegate.onCameraAmbientBrightnessChanged(isDark);
            }
        }
        if (spotting && delegate != null) {
            String result = processData(data, size.width, size.height);
            if (result != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }
}
