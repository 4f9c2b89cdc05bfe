package kuaishou;

import java.util.function.Function;

/** A Kuaishou ad load whose cancel() drops its callback to the mediation, so nothing is reported after it. */
public final class CancellableAdLoader {
    public Function callback;

    public void cancel() {
        // Later reports see a null callback; calling cancel more than once changes nothing.
        callback = null;
    }
}
