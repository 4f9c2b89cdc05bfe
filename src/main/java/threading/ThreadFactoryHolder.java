/*
 * Supplies threads for a pool, naming them by the given name and a counter kept per factory
 * instance, so two factories sharing a name number separately.
 */
package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after the pool, numbered from 1: "name-1", "name-2", ...
 */
public final class ThreadFactoryHolder implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public ThreadFactoryHolder(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
