/*
 * Scans the music library on a background thread and hands the result to the screen passed in as
 * the context. load starts a task that fills the shared items list only when it is empty, then
 * calls onMusicLoaded back on the main thread. getTotalSize sums whatever the list holds at the
 * moment of the call. After the list has been filled once, the same rows are reported by later
 * loads and by any other instance.
 */
package app.video

import android.content.Context
import android.os.AsyncTask
import android.provider.MediaStore
import app.model.MediaFile
import app.p2p.ScanStateListener
import java.io.File

/**
 * Reads the music on external storage from MediaStore into the shared items list, then reports
 * onMusicLoaded, which is the step SelectionActivity continues its load chain from.
 */
class FileLoader(private val context: Context, callback: ScanStateListener?) {

    /**
     * Always the context itself after init. The callback constructor argument is not what it
     * holds.
     */
    var callback: ScanStateListener? = null
        private set

    init {
        // The context must implement ScanStateListener, or this cast throws.
        this.callback = context as ScanStateListener
    }

    companion object {
        /**
         * Shared by all instances; it is read only while empty.
         */
        val items = ArrayList<MediaFile>()
    }

    /**
     * Clearing first means a new read never adds to rows left over from an earlier one. With a
     * null cursor the list stays empty, so the next load queries again.
     */
    private fun readMusic() {
        items.clear()
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME
            ), null, null, null
        ) ?: return

        cursor.use {
            val titleColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val artistColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
            val albumColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
            val yearColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val nameColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)

            while (it.moveToNext()) {
                // A row without a path cannot be sized or sent, so it is skipped before a
                // MediaFile is made.
                val path = it.getString(dataColumn) ?: continue
                val mediaFile = MediaFile()
                mediaFile.setTitle(it.getString(titleColumn))
                mediaFile.setArtist(it.getString(artistColumn))
                mediaFile.setAlbum(it.getString(albumColumn))
                mediaFile.setYear(it.getString(yearColumn))
                mediaFile.path = path
                mediaFile.name = it.getString(nameColumn)
                // File.length() is 0 for a missing or unreadable file; such rows are not kept.
                mediaFile.size = File(path).length()
                mediaFile.updateSizeText()
                // An existing file of length 0 is dropped too, so every kept item has a nonzero
                // size.
                if (mediaFile.size != 0L) items.add(mediaFile)
            }
        }
    }

    /**
     * A null size counts as 0. Before any load completes the result is 0, because the list is
     * still empty.
     */
    fun getTotalSize(): Long {
        var totalSize = 0L
        for (mediaFile in items) totalSize += mediaFile.size ?: 0L
        return totalSize
    }

    fun load() {
        // Each call starts a fresh task. execute runs tasks one after another, so in two quick
        // loads the second finds the list filled and only repeats the callback.
        LoadMusicTask().execute()
    }

    inner class LoadMusicTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void?): Void? {
            // If a read found no music, the list stays empty, and every later load queries
            // MediaStore again.
            if (items.isEmpty())
                readMusic()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            callback?.onMusicLoaded()
        }
    }
}
