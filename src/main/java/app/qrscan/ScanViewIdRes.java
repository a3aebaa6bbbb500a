package app.qrscan;

public final class ScanViewIdRes {
    // 扫码视图的资源 id
    // Must name a view in the ScanLayoutRes layout, or scanView ends up null.
    public static final int zbarView = 2131165376;
}
