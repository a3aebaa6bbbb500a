package app.qrscan;

public final class ScanViewIdRes {
    // 扫码视图的资源 id
    public static final int zbarView;

    static {
        // Must name a view in the ScanLayoutRes layout, or scanView ends up null.
        zbarView = 2131165376;
    }
}
