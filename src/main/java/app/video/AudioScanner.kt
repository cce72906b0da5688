/*
 * Recursively walks external storage for audio files and collects them into a companion list
 * shared by every AudioScanner. loadAudio runs a ScanAudioTask whose background step scans from
 * the storage root only while audioFiles is empty, then calls onAudioLoaded on the main thread.
 * Entries named "android" in any letter case are neither entered nor collected.
 */
package app.video

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import constants.AppConstants
import app.model.FileInfo
import app.p2p.ScanStateListener
import app.util.FileUtils
import java.io.File

class AudioScanner(private val context: Context) {

    /**
     * Throws ClassCastException at construction unless the context implements ScanStateListener.
     */
    val callback : ScanStateListener = context as ScanStateListener

    private fun scanDirectory(directory: File?) {
        if (directory != null)
        {
            val list = directory.listFiles()

            // listFiles returns null for unreadable directories; null and empty both end this
            // branch of the walk.
            if (list == null || list.isEmpty()) return

            for(file in list) {
                if (file.name.lowercase()!="android" && file.isDirectory) {
                    scanDirectory(file)
                } else {
                    if (file.name.lowercase() !="android") {
                        val ext = FileUtils.getFileExtension(file).lowercase()

                        // Matched on the end of the lowercased extension.
                        if (!(ext.endsWith("mp3") || ext.endsWith("opus")|| ext.endsWith("pcm")|| ext.endsWith("wav")|| ext.endsWith("wave")))
                            continue

                        val fileInfo = FileInfo(file.absolutePath,
                            AppConstants.labels.audioType,
                            relativePath(file.absolutePath), "")
                        audioFiles.add(fileInfo)
                    }
                }
            }
        }
    }

    fun relativePath(path : String) : String {
        val root = Environment.getExternalStorageDirectory().absolutePath
        // Removes every occurrence of the root, not only a leading one; with root
        // /storage/emulated/0, /storage/emulated/0/Music/a.mp3 becomes /Music/a.mp3, keeping the
        // leading slash.
        return path.replace(root,"")
    }
    /**
     * Sums the size of each collected FileInfo, giving 0 before any scan.
     */
    fun getTotalSize() : Long {
        var totalSize : Long = 0
        for(file in audioFiles) {
            totalSize += file.size
        }
        return totalSize
    }
    fun loadAudio() {
        ScanAudioTask().execute()
    }

    companion object {
        val audioFiles =  ArrayList<FileInfo>()
    }

    inner class ScanAudioTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            val directory = File(Environment.getExternalStorageDirectory()
                .absolutePath + "/")
            // get file list and make array list

            if (audioFiles.isEmpty())
                scanDirectory(directory)

            return  null
        }

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            callback.onAudioLoaded()
        }
    }
}
