package kuaishou;

import java.util.function.Function;

/** A Kuaishou ad load whose dispose() drops its callback to the mediation, so nothing is reported after it. */
public final class DisposableAdLoader {
    public Function callback;

    public void dispose() {
        // Later reports see a null callback; calling dispose more than once changes nothing.
        callback = null;
    }
}
