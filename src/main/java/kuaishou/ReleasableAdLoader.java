package kuaishou;

import java.util.function.Function;

/** A Kuaishou ad load whose release() drops its callback to the mediation, so nothing is reported after it. */
public final class ReleasableAdLoader {
    public Function callback;

    public void release() {
        // Later reports see a null callback; calling release more than once changes nothing.
        callback = null;
    }
}
