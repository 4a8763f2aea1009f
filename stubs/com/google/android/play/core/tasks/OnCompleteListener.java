package com.google.android.play.core.tasks;

/** Stand-in for Play Core (the Play Store's in-app review service, not served here): a task's completion listener. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
