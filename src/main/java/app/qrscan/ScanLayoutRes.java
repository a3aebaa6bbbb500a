package app.qrscan;

public final class ScanLayoutRes {
    // 扫码布局的资源 id
    public static final int activity_barcodezbar;

    static {
        // Passed to LayoutInflater.inflate, so it must be a layout resource id.
        activity_barcodezbar = 2131361837;
    }
}
