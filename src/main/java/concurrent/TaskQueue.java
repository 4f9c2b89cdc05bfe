package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import ad.adapter.AdListenerAdapter;
import ad.adapter.DispatchTask;
import threading.ThreadFactoryHolder;

/**
 * Tasks run in the order they were scheduled, on the backend's pool (listener role 18); a
 * DispatchTask of kind 8 drains the queue.
 */
public final class TaskQueue {
    public static final Logger logger = Logger.getLogger(TaskQueue.class.getName());

    public final Backend backend;
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();

    public TaskQueue(String name) {
        this.backend = new Backend(name);
    }

    /** Puts the task in and starts a drain of the queue on the backend. */
    public void schedule(Task task) {
        synchronized (this) {
            tasks.add(task);
        }
        backend.executor.execute(new DispatchTask(this, 8));
    }

    /** The next task, or null when none is left; the caller holds the queue's lock. */
    public Task awaitNextTask() {
        return tasks.poll();
    }

    public static void runTask(TaskQueue queue, Task task) {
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
