package io.flutter.plugin.common;

import java.util.function.BiConsumer;

/**
 * Stand-in for Flutter's MethodChannel: what the plug-in sends goes to the receiver given here,
 * which plays the Dart side of the channel.
 */
public class MethodChannel {
    public final String name;
    private final BiConsumer<String, Object> dartSide;

    public MethodChannel(String name, BiConsumer<String, Object> dartSide) {
        this.name = name;
        this.dartSide = dartSide;
    }

    public void invokeMethod(String method, Object arguments) {
        // Runs synchronously; Flutter's channel delivers to Dart asynchronously.
        dartSide.accept(method, arguments);
    }
}
