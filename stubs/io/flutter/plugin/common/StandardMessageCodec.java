// Stand-in for the Flutter engine's StandardMessageCodec: values pass as they are, nothing is encoded.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
