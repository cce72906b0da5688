package app.p2p;

/**
 * One callback per scan state; none of them carries data, including onFailed.
 */
public interface ScanStateListener {
    void onStarted();
    void onCompleted();
    void onIdle();
    void onCancelled();
    void onResumed();
    void onPaused();
    void onFailed();
}
