package app.upload.control;

import app.config3.TaskEntry;

/**
 * Called once for each task entry that ConfigStore.dispatchTasks passes on.
 */
public abstract class TaskCallback {
  public abstract void onTaskReady(TaskEntry entry);
}
