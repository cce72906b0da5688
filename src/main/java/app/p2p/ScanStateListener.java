package app.p2p;

/**
 * One callback per loader, called when its category has loaded; none of them carries data.
 */
public interface ScanStateListener {
    void onContactsLoaded();
    void onCalendarLoaded();
    void onDocumentsLoaded();
    void onAudioLoaded();
    void onVideosLoaded();
    void onAppsLoaded();
    void onMusicLoaded();
}
