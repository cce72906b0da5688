package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the .apk files received into <external storage>/<app_folder>/ and hands the tapped one
 * to the system's package installer. Started for result by ActivityTransferDone, which marks the
 * apps row done on any return.
 */
public final class ActivityInstallApps extends AppCompatActivity {
    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final ArrayList<File> apks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_apps);
        // ActivityTransferDone gets an Intent back on every way out of this screen.
        setResult(RESULT_CANCELED, new Intent());

        ListView list = findViewById(R.id.appsList);
        TextView emptyText = findViewById(R.id.emptyAppsText);
        Button doneButton = findViewById(R.id.doneInstall);

        apks.addAll(receivedApks(new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder))));

        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (File apk : apks) {
            Map<String, String> row = new HashMap<>();
            row.put("name", apk.getName());
            row.put("size", Formatter.formatShortFileSize(this, apk.length()));
            rows.add(row);
        }
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "size"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setEmptyView(emptyText);
        list.setOnItemClickListener((parent, view, position, id) -> install(apks.get(position)));

        doneButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * The .apk files directly in folder, sorted by name; none when the folder is missing or
     * unreadable.
     */
    static ArrayList<File> receivedApks(File folder) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return found;
        }
        Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                found.add(file);
            }
        }
        return found;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // There is no FileProvider in this app, so the installer gets a file:// Uri. From API 24
        // the default VM policy throws FileUriExposedException when one leaves the app; the policy
        // is relaxed for this launch only and put back right after it.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_apps_no_installer, Toast.LENGTH_LONG).show();
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }
}
