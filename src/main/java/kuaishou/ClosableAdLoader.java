package kuaishou;

import java.util.function.Function;

/** A Kuaishou ad load whose close() drops its callback to the mediation, so nothing is reported after it. */
public final class ClosableAdLoader {
    public Function callback;

    public void close() {
        // Later reports see a null callback; calling close more than once changes nothing.
        callback = null;
    }
}
