package com.google.android.play.core.tasks;

/** Stand-in for Play Core (the Play Store's in-app review service, not served here): a task that has already
 * completed successfully. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
