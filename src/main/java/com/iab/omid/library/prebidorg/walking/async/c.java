/*
 * Runs tasks strictly in turn: b(task) subscribes this queue as the task's listener, appends it
 * and starts it if nothing is running; a() takes the next task and runs it on a one-thread
 * executor; each completion clears the running slot and takes the next task.
 */
package com.iab.omid.library.prebidorg.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks one at a time on a single-thread executor.
 */
public class c implements b.a{

    public final ArrayDeque<b> c;
    /**
     * Null means idle; b(task) starts the chain only in that case.
     */
    public b d;
    public final BlockingQueue<Runnable> a;
    public final ThreadPoolExecutor b;

    {
        c = new ArrayDeque<b>();
        d = null;
        a = new LinkedBlockingQueue<Runnable>();
        b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, a);
    }

    public final void a() {
        // An empty deque leaves d null, so the next b(task) restarts the chain.
        d = c.poll();
        if (d != null) {
            d.a(b);
        }
    }

    @Override
    public void a(b completedTask) {
        d = null;
        a();
    }

    public void b(b task) {
        task.a(this);
        c.add(task);
        if (d == null) {
            a();
        }
    }
}
