/*
 * Builds a shared list of launchable, non-system installed apps as StorageItem entries and tells a
 * ScanStateListener when it is ready. loadApps starts an AsyncTask whose background step calls
 * getInstalledApps, which asks PackageManager for every installed application and filters them
 * through checkForLaunchIntent. The result goes into the companion list apps, which every instance
 * shares and which is filled only while empty, so later loads reuse it. onPostExecute then calls
 * onAppsLoaded on the main thread.
 */
package app.video

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.util.Log
import com.melsaren.switchmobile.fast.xsharefiles.R
import constants.AppConstants
import app.model.StorageItem
import app.p2p.ScanStateListener
import java.io.File

class AppScanner(private val context: Context, callback : ScanStateListener?) {

    /**
     * The context must implement ScanStateListener, or this cast throws when the scanner is
     * constructed.
     */
    val callback = context as ScanStateListener

    private val packageManager: PackageManager = context.packageManager
    /**
     * Accumulates the size of each item added by checkForLaunchIntent.
     */
    private var totalSize : Long = 0


    /**
     * Keeps only entries that have a launch intent, lack the FLAG_SYSTEM bit and whose label
     * differs from the running_today string, turning each into a StorageItem sized by the file at
     * its sourceDir.
     */
    private fun checkForLaunchIntent(list: List<ApplicationInfo>): ArrayList<StorageItem> {
        Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: list size ${list.size}")
        var applicationInfo: ApplicationInfo

        val appItems : ArrayList<StorageItem> = ArrayList()

        for (element in list) {
            applicationInfo = element
            Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: src dir ${applicationInfo.sourceDir}")
            Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: name  ${applicationInfo.name}")
            Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: package name ${applicationInfo.packageName}")

            // An exception for one package, such as NameNotFoundException from getPackageInfo, is
            // logged and that package is skipped while the loop goes on.
            try {
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {

                    val foundPackageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_META_DATA)

                    if (isSystemApp(foundPackageInfo)) continue

                    val appLabel : String = context.resources.getString(R.string.running_today)

                    if (appLabel == applicationInfo.loadLabel(packageManager)) continue

                    val appItem  = StorageItem()

                    appItem.label = applicationInfo.loadLabel(packageManager).toString()
                    appItem.icon = applicationInfo.loadIcon(packageManager)
                    appItem.path = applicationInfo.sourceDir
                    // File.length returns 0 when the file cannot be read, so such an app is listed
                    // with size 0.
                    appItem.size = File(applicationInfo.sourceDir).length()

                    appItem.updateSizeText()

                    totalSize += appItem.size


                    Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: added ${applicationInfo.packageName}")
                    appItems.add(appItem)

                }

            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: exception inserting app ${e.message}")
            }
        }
        Log.d(AppConstants.labels.logTag,"checkForLaunchIntent: size of app ${appItems.size}")
        return appItems
    }

    private fun isSystemApp(pkgInfo: PackageInfo): Boolean {
        // Tests the FLAG_SYSTEM bit; the !! throws if applicationInfo is null, which the catch in
        // checkForLaunchIntent turns into a skipped package.
        return pkgInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }

    /**
     * Rereads file lengths from disk instead of using stored sizes, so it gives current sizes, and
     * 0 while apps is empty.
     */
    fun getTotalSize() : Long {
        var total : Long = 0
        for(appItem in apps) {
            val file = File(appItem.path)
            total += file.length()
        }
        return total
    }

    fun getInstalledApps(): ArrayList<StorageItem> {
        val list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        return checkForLaunchIntent(list)
    }
    fun loadApps() {
        LoadAppsTask().execute()
    }

    inner class LoadAppsTask : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String?): String {
            // Skips the package query when apps already holds earlier results, so the list is
            // built once unless apps is emptied.
            if (apps.isEmpty())
                apps = getInstalledApps()
            return ""
        }

        override fun onPostExecute(string: String?) {
            super.onPostExecute(string)
            callback.onAppsLoaded()
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    companion object {
        var apps : ArrayList<StorageItem> = ArrayList<StorageItem>()
    }

}
