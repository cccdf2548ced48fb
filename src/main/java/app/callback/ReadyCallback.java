package app.callback;

// Callback passed to runWhenAdReady; onReady() runs the pending action.
public interface ReadyCallback {
    /**
     * runWhenAdReady calls this synchronously, on the caller's thread, before it returns.
     */
    void onReady();
}
