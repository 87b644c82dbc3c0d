package app.update.dialog;

/** Shows the update dialog once the delay is over. */
public class DelayedShowTask implements Runnable {
    private final ShowDialogTask task;

    public DelayedShowTask(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new ShowDialogTask(task.updateDialog, true, task.activity, task.config).run();
    }
}
