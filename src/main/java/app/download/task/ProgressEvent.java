/*
 * Carries one download task's progress update, tagged with the task id, which TaskManager receives
 * through EventBus and hands to the listener registered under that id.
 */
package app.download.task;

public class ProgressEvent {

    public long id;
    public int progress;
    public int total;
    public String message;

    /**
     * Leaves total at 0, so a reader of getTotal only gets a real value from one of the
     * four-argument constructors.
     */
    public ProgressEvent(long id, int progress, String message) {
        this.id = id;
        this.progress = progress;
        this.message = message;
    }

    /**
     * The speed argument is accepted but not kept in any field.
     */
    public ProgressEvent(long id, int progress, int total, long downloadSpeed) {
        this.id = id;
        this.progress = progress;
        this.total = total;
    }

    public ProgressEvent(long id, int progress, int total, int downloadSpeed) {
        this.id = id;
        this.progress = progress;
        this.total = total;
    }

    public ProgressEvent(long id, int progress, int total, String message) {
        this.id = id;
        this.progress = progress;
        this.total = total;
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public long getId() {
        return id;
    }
}
