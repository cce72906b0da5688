package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.video.AppScanner;
import app.video.AudioScanner;
import app.video.CallLogLoader;
import app.video.ContactsLoader;
import app.video.DocumentScanner;
import app.video.FileLoader;
import app.video.VideoScanner;

/**
 * SelectionActivity's load chain in a test: the loaders' shared lists start empty, and the chain's
 * AsyncTasks run only inside finish(), so nothing the app starts by itself runs while a test acts.
 */
final class LoadChain {
    private final PausedExecutorService tasks = new PausedExecutorService();

    /** Empties the loaders' lists (they outlive a test) and holds back every AsyncTask. */
    LoadChain() {
        ContactsLoader.Companion.getContacts().clear();
        CallLogLoader.Companion.getItems().clear();
        FileLoader.Companion.getItems().clear();
        VideoScanner.Companion.getVideos().clear();
        AudioScanner.Companion.getAudioFiles().clear();
        DocumentScanner.Companion.getDocuments().clear();
        AppScanner.Companion.getApps().clear();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /**
     * Runs the held tasks and the main looper, and what they start, until neither has work; returns
     * how many tasks ran.
     */
    int finish() {
        int ran = 0;
        int now;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            now = tasks.runAll();
            ran += now;
        } while (now > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
        return ran;
    }
}
