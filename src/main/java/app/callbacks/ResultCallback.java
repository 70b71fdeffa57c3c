/*
 * Single-method callback that receives its result as an untyped Object.
 */
package app.callbacks;

public interface ResultCallback {
    void onResult(Object result);
}
