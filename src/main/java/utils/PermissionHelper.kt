/*
 * Checks whether storage, contacts and calendar access are held, asks the system for them, and
 * shows two kinds of dialog: one with allow and deny buttons before asking, and one offering
 * settings or cancel. Every request carries a request code from AppConstants.labels, so the
 * calling activity can match the answer in onRequestPermissionsResult, or in onActivityResult for
 * the all-files access screen. All logic sits in the companion object and keeps no state, so its
 * functions can be called in any order. The two interfaces are how dialog buttons report back to
 * the caller.
 */
package utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melsaren.switchmobile.fast.xsharefiles.R
import constants.AppConstants

/**
 * Checks and requests the storage, contacts and calendar permissions, and shows the dialogs that
 * explain them. The answers come back to the activity under the AppConstants request codes.
 */
class PermissionHelper {

    /**
     * Receives the choice made in showPermissionDialog: onAllow for the positive button, onDeny
     * for the negative one.
     */
    interface PermissionCallback {
        fun onAllow()
        fun onDeny()
    }

    /**
     * Receives the choice made in showSettingsDialog; the helper opens no settings screen itself,
     * so acting on onOpenSettings is left to the implementer.
     */
    interface SettingsCallback {
        fun onOpenSettings()
        fun onCancel()
    }

    companion object {

        /**
         * From API 30 this is all-files access; below it, read and write external storage.
         */
        fun hasStoragePermission(context: Context): Boolean {
            // Build.VERSION_CODES.R is API 30; from there the all-files access state decides, and
            // the read and write runtime permissions are not consulted.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                // Both permissions must be granted; holding only one of them counts as no access.
                isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        /**
         * From API 30 this opens the all-files access screen, for this app when the system has
         * that screen and otherwise the general list; the result comes back to onActivityResult.
         * Below API 30 the answer comes to onRequestPermissionsResult.
         */
        fun requestStoragePermission(activity: Activity) {
            // One code serves both paths, so the activity sees the answer under the same code
            // whichever callback delivers it.
            val requestCode = AppConstants.labels.storageRequestCode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // The package: URI names this app, so the system can open its own all-files
                    // access page; ChooseWhatToSendTest checks this action and data string.
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        .setData(Uri.fromParts("package", activity.packageName, null))
                    activity.startActivityForResult(intent, requestCode)
                } catch (e: ActivityNotFoundException) {
                    // Reached when no activity handles the per-app page; the general page lists
                    // all apps, and its result still arrives under requestCode.
                    activity.startActivityForResult(
                        Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode)
                }
            } else {
                // Both permissions go in one request, so their answers come back together in a
                // single onRequestPermissionsResult call.
                ActivityCompat.requestPermissions(activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode)
            }
        }

        /**
         * Only reading is checked, although requestContactsPermission asks for reading and
         * writing, so a grant of read alone passes here.
         */
        fun hasContactsPermission(context: Context): Boolean {
            return isGranted(context, Manifest.permission.READ_CONTACTS)
        }

        /**
         * Asks for writing as well, because the receiving side stores the contacts it gets.
         */
        fun requestContactsPermission(activity: Activity) {
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                AppConstants.labels.contactsRequestCode)
        }

        /**
         * Unlike contacts, calendar access needs both read and write granted.
         */
        fun hasCalendarPermission(context: Context): Boolean {
            return isGranted(context, Manifest.permission.READ_CALENDAR) &&
                    isGranted(context, Manifest.permission.WRITE_CALENDAR)
        }

        fun requestCalendarPermission(activity: Activity) {
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                AppConstants.labels.calendarRequestCode)
        }

        /**
         * The three permission dialogs differ only in their message resource; title and buttons
         * are shared through showPermissionDialog.
         */
        fun showStoragePermissionDialog(activity: Activity, callback: PermissionCallback) {
            showPermissionDialog(activity, R.string.perm_storage_message, callback)
        }

        fun showContactsPermissionDialog(activity: Activity, callback: PermissionCallback) {
            showPermissionDialog(activity, R.string.perm_contacts_message, callback)
        }

        fun showCalendarPermissionDialog(activity: Activity, callback: PermissionCallback) {
            showPermissionDialog(activity, R.string.perm_calendar_message, callback)
        }

        /**
         * The settings dialogs likewise differ only in their message resource.
         */
        fun showStorageSettingsDialog(activity: Activity, callback: SettingsCallback) {
            showSettingsDialog(activity, R.string.perm_storage_settings_message, callback)
        }

        fun showContactsSettingsDialog(activity: Activity, callback: SettingsCallback) {
            showSettingsDialog(activity, R.string.perm_contacts_settings_message, callback)
        }

        fun showCalendarSettingsDialog(activity: Activity, callback: SettingsCallback) {
            showSettingsDialog(activity, R.string.perm_calendar_settings_message, callback)
        }

        /**
         * Anything other than PERMISSION_GRANTED, whether denied or never asked, counts as not
         * granted.
         */
        private fun isGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
        }

        /**
         * Not cancelable, so exactly one of the two callbacks runs.
         */
        private fun showPermissionDialog(activity: Activity, messageRes: Int, callback: PermissionCallback) {
            // The dialog is shown straight from the builder and no handle is returned, so the
            // caller cannot dismiss it; it closes through its buttons.
            AlertDialog.Builder(activity)
                .setTitle(R.string.perm_title)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.perm_allow) { _, _ -> callback.onAllow() }
                .setNegativeButton(R.string.perm_deny) { _, _ -> callback.onDeny() }
                .show()
        }

        /**
         * Built like showPermissionDialog, with settings and cancel buttons in place of allow and
         * deny, and equally not cancelable.
         */
        private fun showSettingsDialog(activity: Activity, messageRes: Int, callback: SettingsCallback) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.perm_title)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.perm_open_settings) { _, _ -> callback.onOpenSettings() }
                .setNegativeButton(R.string.perm_cancel) { _, _ -> callback.onCancel() }
                .show()
        }
    }
}
