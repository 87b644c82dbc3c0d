/*
 * Base class whose abort accepts an int and does nothing here.
 */
package app.lifecycle.base;

public class LifecycleBase {

    public void abort(int arglistener) {
    }

}
