// Stand-in for play-services' Task: an already finished result, or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (error == null) {
            return result;
        }
        if (type.isInstance(error)) {
            throw type.cast(error);
        }
        throw new RuntimeException(error);
    }
}
