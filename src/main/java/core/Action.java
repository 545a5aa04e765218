/*
 * A no-argument callback that ThreadController.post runs on the main looper.
 */
package core;

public interface Action {
    void run();
}
