package app.task;

// A Runnable whose work is done in doWork().
public abstract class Task implements Runnable {

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
