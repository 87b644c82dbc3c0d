package app.lifecycle.base;

public class LifecycleBase {

    public void abort(int arglistener) {

        // 始终抛出 NullPointerException
        throw null;

    }

}
