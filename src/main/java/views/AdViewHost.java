package views;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.MethodChannel;

/**
 * An ad view shown in Flutter: its context, the view, and the channel its size goes to (none when
 * null).
 */
public final class AdViewHost {
    public final Context context;
    public final View view;
    /**
     * When null, no size is sent.
     */
    public final MethodChannel channel;

    public AdViewHost(Context context, View view, MethodChannel channel) {
        this.context = context;
        this.view = view;
        this.channel = channel;
    }
}
