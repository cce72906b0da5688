/*
 * Scans the device's external video entries in MediaStore on a background AsyncTask and keeps
 * those with a nonzero on-disk length in a list shared by every instance. startScan runs ScanTask,
 * which loads only when that list is empty, so later scans reuse earlier results. It then notifies
 * the listener on the main thread. The size getter sums the kept files.
 */
package app.video

import android.content.ContentUris
import android.content.Context
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import app.model.MediaFile
import app.p2p.ScanStateListener
import java.io.File
import java.util.ArrayList

class VideoScanner(private val context: Context, hostCallbacks: ScanStateListener?) {
    var callback: ScanStateListener? = null
        private set
    private var totalSize = 0L

    companion object {
        /**
         * Companion-level, so every VideoScanner reads and fills the same list; loadVideos clears
         * it before refilling.
         */
        val videos = ArrayList<MediaFile>()
    }

    init {
        // The context must implement ScanStateListener, otherwise this cast throws
        // ClassCastException during construction.
        this.callback = context as ScanStateListener
    }

    /**
     * Runs on the AsyncTask worker thread; a null cursor from query makes the !! below throw
     * NullPointerException.
     */
    private fun loadVideos() {
        videos.clear()
        val contentResolver = context.getContentResolver()
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val cursor = contentResolver.query(
            uri, arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE
            ), null, null, null
        )
        val idColumn = cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
        val albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
        val yearColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)
        // Only verifies the column exists; the size is read from the file itself
        val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
        val mimeIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
        val widthIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)
        val heightIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)
        val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)

        val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
        val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)

        // moveToFirst returns false when the query has no rows, leaving the list empty.
        if (cursor.moveToFirst()) {
            do {
                val vfile = MediaFile()
                val id = cursor.getLong(idColumn)
                val contentUri = ContentUris.withAppendedId(uri, id)
                vfile.name=contentUri.toString()
                vfile.setAlbum(cursor.getString(albumColumn))
                vfile.path = cursor.getString(dataColumn)
                vfile.setArtist(cursor.getString(yearColumn))
                vfile.setGenre(cursor.getString(mimeIdx))
                vfile.setYear(cursor.getString(widthIdx))
                vfile.setAuthor(cursor.getString(heightIdx))
                vfile.setTitle(cursor.getString(titleColumn))
                vfile.setType(cursor.getString(typeColumn))
                Log.d("92727", "VideoPath: " + vfile.path)
                var file =  File(vfile.path)
                // File.length gives 0 for a path that is missing or unreadable, so such a row adds
                // nothing to totalSize and is skipped below.
                vfile.size = file.length()
                vfile.updateSizeText()
                totalSize += vfile.size!!
                if (vfile.size!! != 0L) videos.add(vfile)
            } while (cursor.moveToNext())
        }
        cursor.close()
    }


    /**
     * Recomputed from the shared list on each read, apart from the private totalSize field; kept
     * files of 100 and 250 bytes give 350.
     */
    val size: Long
        get() {
            var totalSize: Long = 0
            for (mediaFile in videos) totalSize += mediaFile.size!!
            return totalSize
        }

    fun startScan() {
        ScanTask().execute()
    }

    inner class ScanTask : AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg params: Void?): Void? {
            // A nonempty list means an earlier scan already ran, so the query is skipped.
            if(videos.isEmpty()){
                loadVideos()
            }
            return null
        }


        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // onPostExecute runs on the main thread after doInBackground returns.
            if (callback != null) callback!!.onVideosLoaded()
        }


    }
}
