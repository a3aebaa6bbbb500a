package app.qrscan;

public final class ScanLayoutRes {
    // 扫码布局的资源 id
    // Passed to LayoutInflater.inflate, so it must be a layout resource id.
    public static final int activity_barcodezbar = 2131361837;
}
