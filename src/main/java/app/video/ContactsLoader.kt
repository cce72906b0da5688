/*
 * Reads phone-bearing contacts from the Contacts provider into a companion list of ContactEntry
 * values shared by every loader. startLoading runs LoadContactsTask, whose background step calls
 * readContacts only while contacts is empty, then calls onContactsLoaded on the main thread if a
 * listener was set. readContacts queries all contacts, and for each one with a phone number
 * queries the Phone table by contact id.
 */
package app.video

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.provider.ContactsContract
import app.model.ContactEntry
import app.p2p.ScanStateListener

class ContactsLoader(private val context: Context?, callback : ScanStateListener?) {

    var callback : ScanStateListener? = null
        private set

    /**
     * The listener comes only from a non-null context, which must implement ScanStateListener or
     * the cast throws; with a null context callback stays null and readContacts finds no resolver
     * and adds nothing.
     */
    init {
        if (context != null)
        {
            this.callback = context as ScanStateListener
        }
    }

    private fun readContacts() {

        contacts.clear()

        val localContext = context

        val cr: ContentResolver? = localContext?.getContentResolver()

        val cur: Cursor? = cr?.query(ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null)
        try {
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    val id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))
                    val name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME))
                    if (cur.getInt(cur.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        // the resolver is set whenever the contacts cursor is
                        val pCur: Cursor? = cr!!.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", arrayOf<String>(id), null
                        )
                        // A contact with several numbers yields one ContactEntry per number, each
                        // repeating the display name.
                        while (pCur!!.moveToNext()) {
                            val phoneNo: String = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER))

                            val contactEntry : ContactEntry = ContactEntry(name,phoneNo)

                            contacts.add(contactEntry)
                        }
                        pCur.close()
                    }
                }
            }
        } catch (ex : RuntimeException) {

        }

        // A RuntimeException from the queries, such as a missing column, ends the loop silently;
        // entries added before it remain, and the contacts cursor is still closed here.
        cur?.close()
    }

    fun startLoading() {
        LoadContactsTask().execute()
    }

    companion object {
        val contacts : ArrayList<ContactEntry> = ArrayList<ContactEntry>()
    }

    inner class LoadContactsTask : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String?): String {
            if (contacts.isEmpty())
                readContacts()
            return ""
        }

        override fun onPostExecute(string: String?) {
            super.onPostExecute(string)
            callback?.onContactsLoaded()
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }
}
