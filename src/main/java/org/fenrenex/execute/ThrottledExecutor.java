package org.fenrenex.execute;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another, in the order they were queued, on the target executor. A task
 * queued while another runs waits until that one has finished.
 */
public class ThrottledExecutor implements Executor {

  private final Executor target;

  private final Queue<Runnable> tasks = new ArrayDeque<>();

  private boolean running;

  public ThrottledExecutor(Executor target) {
    this.target = target;
  }

  @Override
  public synchronized void execute(Runnable task) {
    tasks.add(task);
    if (!running) {
      running = true;
      target.execute(new Runnable() {
        @Override
        public void run() {
          runTasks();
        }
      });
    }
  }

  private void runTasks() {
    while (true) {
      Runnable task;
      synchronized (this) {
        task = tasks.poll();
        if (task == null) {
          running = false;
          return;
        }
      }
      task.run();
    }
  }
}
