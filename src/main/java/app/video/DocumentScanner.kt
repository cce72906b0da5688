/*
 * Recursively walks external storage for document and archive files and gathers them into a
 * companion list shared by every DocumentScanner. startScan runs ScanDocumentsTask, which scans
 * from the storage root only while documents is empty and then calls onDocumentsLoaded on the main
 * thread. Folders or files named "android" in any letter case are neither entered nor collected.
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

class DocumentScanner(private val context: Context) {

    /**
     * Throws ClassCastException at construction unless the context implements ScanStateListener.
     */
    val callback : ScanStateListener = context as ScanStateListener

    private fun relativePath(path: String?): String {
        // A null path gives an empty string; otherwise every occurrence of the root is removed, so
        // with root /storage/emulated/0, /storage/emulated/0/Docs/a.pdf becomes /Docs/a.pdf.
        return path?.replace(Environment.getExternalStorageDirectory().absolutePath, "") ?: ""
    }

    private fun scanDirectory(directory: File?) {
        if (directory != null)
        {
            val list = directory.listFiles()

            if (list == null || list.isEmpty()) return

            for(file in list) {
                if (file.name.lowercase()!="android" && file.isDirectory) {
                    scanDirectory(file)
                } else {
                    if (file.name.lowercase() !="android") {
                        val ext = FileUtils.getFileExtension(file).lowercase()

                        // Matching on the end of the lowercased extension lets any extension
                        // ending in one of these suffixes pass.
                        if (!(ext.endsWith("pdf")
                                    || ext.endsWith("doc")
                                    || ext.endsWith("xls")
                                    || ext.endsWith("ppt")
                                    || ext.endsWith("rar")
                                    || ext.endsWith("zip")))
                            continue

                        val fileInfo = FileInfo(file.absolutePath,
                            AppConstants.labels.documentsType,
                            relativePath(file.absolutePath), "")
                        documents.add(fileInfo)
                    }
                }
            }
        }
    }

    fun getTotalSize() : Long {
        // Folds the sizes of collected documents starting from 0, so an empty list gives 0.
        return documents.fold(0, {
            total,next -> total+next.size
        })
    }

    fun startScan() {
        ScanDocumentsTask().execute()
    }

    companion object {
        val documents =  ArrayList<FileInfo>()
    }

    inner class ScanDocumentsTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            val directory = File(Environment.getExternalStorageDirectory()
                .absolutePath + "/")
            // get file list and make array list

            if (documents.isEmpty())
                scanDirectory(directory)

            return  null
        }

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            callback.onDocumentsLoaded()
        }
    }
}
