// Stand-in for the QR scanner library's ScanBoxView: draws the scan box (border, corners, scan line)
// centred in the view, or filling it, with the values its setters get.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint();
    public int scanLineColor = Color.GREEN;
    public int scanLineSize = 2;
    public int borderColor = Color.WHITE;
    public int borderSize = 1;
    public int cornerColor = Color.GREEN;
    public int cornerSize = 6;
    public int rectWidth = 200;
    public int rectHeight = 200;
    public boolean fill;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
        invalidate();
    }

    public void setScanLineSize(int scanLineSize) {
        this.scanLineSize = scanLineSize;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
        invalidate();
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        invalidate();
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
        invalidate();
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = fill ? getWidth() : Math.min(rectWidth, getWidth());
        int height = fill ? getHeight() : Math.min(rectHeight, getHeight());
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        float right = left + width;
        float bottom = top + height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderSize);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(cornerColor);
        paint.setStrokeWidth(cornerSize);
        float arm = Math.min(width, height) / 8f;
        for (float x : new float[] {left, right}) {
            for (float y : new float[] {top, bottom}) {
                canvas.drawLine(x, y, x + (x == left ? arm : -arm), y, paint);
                canvas.drawLine(x, y, x, y + (y == top ? arm : -arm), paint);
            }
        }
        paint.setColor(scanLineColor);
        paint.setStrokeWidth(scanLineSize);
        // In this stub the scan line is drawn still, across the middle of the box; the library's
        // ScanBoxView moves it up and down the box while it is shown.
        float lineY = top + height / 2f;
        canvas.drawLine(left, lineY, right, lineY, paint);
    }
}
