package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import ad.adapter.AdListenerAdapter;
import ad.adapter.DispatchTask;
import threading.ThreadFactoryHolder;

/**
 * Tasks run one at a time in the order they were scheduled, on the backend's pool (listener role
 * 18): one DispatchTask of kind 8 at a time drains the queue.
 */
public final class TaskQueue {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());

    public final Backend backend;
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();
    private boolean draining;

    public TaskQueue(String name) {
        this.backend = new Backend(name);
    }

    /** Puts the task in and, when no drain runs, starts one on the backend. */
    public void schedule(Task task) {
        boolean start;
        // The add and the flag change share one lock. Of concurrent schedules, only one sees
        // draining false and starts a drain.
        synchronized (this) {
            tasks.add(task);
            start = !draining;
            draining = true;
        }
        if (start) {
            // Started outside the lock, so the executor never runs while the queue is held.
            backend.executor.execute(new DispatchTask(this, 8));
        }
    }

    /**
     * The next task, or null when none is left, which ends the drain; the caller holds the queue's
     * lock.
     */
    public Task awaitNextTask() {
        // The caller holds the lock, so no task can be added between this poll and the reset. The
        // next schedule then starts a new drain.
        Task next = tasks.poll();
        if (next == null) {
            draining = false;
        }
        return next;
    }

    public static void runTask(TaskQueue queue, Task task) {
        // Runs on the drain's thread; an exception from the work goes to the caller.
        task.work.run();
    }

    public static final class Backend {
        public final Executor executor;

        Backend(String name) {
            this.executor = (Executor) new AdListenerAdapter(new ThreadFactoryHolder(name)).target;
        }
    }

    public static final class Task {
        public final String name;
        public final String group;
        public final Runnable work;

        public Task(String name, String group, Runnable work) {
            this.name = name;
            this.group = group;
            this.work = work;
        }
    }
}
