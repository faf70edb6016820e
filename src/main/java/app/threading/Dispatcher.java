/*
 * A single-method contract for submitting Runnable tasks.
 */
package app.threading;

public interface Dispatcher {
    void execute(Runnable runnable);
}
