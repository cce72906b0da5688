package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import app.adapter.ContactAdapter;
import app.model.ContactEntry;
import constants.AppConstants;

/**
 * Lists the contacts received in the sender's CSV and stores the chosen ones in the phone's
 * contacts. Started for result by ActivityTransferDone, which reads the result Intent's
 * resultOk extra: true once contacts were stored.
 */
public final class ActivityStoreContact extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    /**
     * The select-all box of the screen on display, null when there is none. ContactAdapter
     * unchecks it when a single contact is deselected.
     */
    private static CheckBox selectAllButton;

    private final ArrayList<ContactEntry> contacts = new ArrayList<>();
    private ContactAdapter adapter;
    private CheckBox selectAll;
    private Button saveButton;

    public static final class Companion {
        private Companion() {
        }

        public final CheckBox getSelectAllButton() {
            return ActivityStoreContact.selectAllButton;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_contact);
        // ActivityTransferDone reads the returned Intent without a null check, so every way out
        // of this screen carries one; only a save adds the resultOk extra.
        setResult(RESULT_CANCELED, new Intent());

        RecyclerView recycler = findViewById(R.id.contactsRecycler);
        TextView emptyText = findViewById(R.id.emptyContactsText);
        selectAll = findViewById(R.id.selectAllContacts);
        saveButton = findViewById(R.id.saveContacts);
        selectAllButton = selectAll;

        readContacts(contactsFile(), contacts);
        adapter = new ContactAdapter(this, contacts);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        boolean none = contacts.isEmpty();
        emptyText.setVisibility(none ? View.VISIBLE : View.GONE);
        recycler.setVisibility(none ? View.GONE : View.VISIBLE);
        selectAll.setEnabled(!none);
        saveButton.setEnabled(!none);

        // A click listener rather than a checked-change one: ContactAdapter unchecks this box when
        // one contact is deselected, and that must leave the other selections alone.
        selectAll.setOnClickListener(v -> setAllSelected(selectAll.isChecked()));
        saveButton.setOnClickListener(v -> onSaveClicked());
    }

    @Override
    protected void onDestroy() {
        if (selectAllButton == selectAll) {
            selectAllButton = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppConstants.labels.getContactsRequestCode()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSaveClicked();
            } else {
                Toast.makeText(this, R.string.store_contact_permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The CSV as the sender writes it and the receiver saves it:
     * <external storage>/<app_folder>/<contacts file name>.
     */
    private File contactsFile() {
        return new File(Environment.getExternalStorageDirectory(),
                getString(R.string.app_folder) + "/" + AppConstants.labels.getContactsFileName());
    }

    /**
     * Reads the rows after the "name,phoneNumber" header. Each row is "name,phone," (the sender
     * ends every row with a comma). Blank rows are skipped; a missing file gives no contacts.
     */
    static void readContacts(File file, ArrayList<ContactEntry> into) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Nothing is quoted: the phone is the last field before the closing comma, and the
                // name all before it, commas and all.
                String row = line.endsWith(",") ? line.substring(0, line.length() - 1) : line;
                int cut = row.lastIndexOf(',');
                into.add(cut < 0 ? new ContactEntry(row, "") : new ContactEntry(row.substring(0, cut), row.substring(cut + 1)));
            }
        } catch (IOException e) {
            Log.w(AppConstants.labels.getLogTag(), "contacts CSV not read: " + file, e);
        }
    }

    private void setAllSelected(boolean selected) {
        for (ContactEntry contact : contacts) {
            contact.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
    }

    private void onSaveClicked() {
        ArrayList<ContactEntry> chosen = new ArrayList<>();
        for (ContactEntry contact : contacts) {
            if (contact.isSelected()) {
                chosen.add(contact);
            }
        }
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.store_contact_none_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS},
                    AppConstants.labels.getContactsRequestCode());
            return;
        }
        saveButton.setEnabled(false);
        ContentResolver resolver = getContentResolver();
        // One provider round trip per row: done off the main thread, the result is handed back to
        // it.
        new Thread(() -> {
            int saved = 0;
            for (ContactEntry contact : chosen) {
                if (insertContact(resolver, contact)) {
                    saved++;
                }
            }
            int savedCount = saved;
            runOnUiThread(() -> onContactsSaved(savedCount));
        }).start();
    }

    private void onContactsSaved(int saved) {
        if (isFinishing()) {
            return;
        }
        if (saved == 0) {
            saveButton.setEnabled(true);
            Toast.makeText(this, R.string.store_contact_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, getString(R.string.store_contact_saved, saved), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.labels.getResultOkKey(), true));
        finish();
    }

    /**
     * Inserts one contact: a raw contact with no account (a phone-local contact), its display
     * name and, when there is one, its mobile number. If a data row fails, the raw contact is
     * removed again.
     */
    static boolean insertContact(ContentResolver resolver, ContactEntry contact) {
        Uri rawUri = null;
        try {
            ContentValues raw = new ContentValues();
            raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
            raw.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
            rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw);
            if (rawUri == null) {
                return false;
            }
            long rawId = ContentUris.parseId(rawUri);

            ContentValues name = new ContentValues();
            name.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName());
            if (resolver.insert(ContactsContract.Data.CONTENT_URI, name) == null) {
                throw new IllegalStateException("name row not inserted");
            }

            if (!contact.getPhoneNumber().isEmpty()) {
                ContentValues phone = new ContentValues();
                phone.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhoneNumber());
                phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                if (resolver.insert(ContactsContract.Data.CONTENT_URI, phone) == null) {
                    throw new IllegalStateException("phone row not inserted");
                }
            }
            return true;
        } catch (Exception e) {
            Log.w(AppConstants.labels.getLogTag(), "contact not stored: " + contact.getName(), e);
            if (rawUri != null) {
                try {
                    resolver.delete(rawUri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }
}
