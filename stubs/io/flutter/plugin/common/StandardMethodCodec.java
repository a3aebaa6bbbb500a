// Stand-in for the Flutter engine's StandardMethodCodec: values pass as they are, nothing is encoded.
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
