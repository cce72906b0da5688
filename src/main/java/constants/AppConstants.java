package constants;

import android.app.Activity;

import java.util.ArrayList;

import app.model.FileInfo;

/**
 * Names, keys and codes shared by the screens. The seven categories are one value each: the type
 * SelectionActivity gives a row is the FileInfo.type sent for it, the StorageStats label it is
 * counted under and the name ShowItemsForSelection and SelectionAdapter switch on.
 */
public final class AppConstants {
    public static final String contacts = "Contacts";
    public static final String music = "Music";
    public static final String calendar = "Calendar";
    public static final String videos = "Videos";
    public static final String apps = "Apps";
    public static final String audio = "Audio";
    public static final String documents = "Documents";

    public static final AppLabels labels = new AppLabels();

    private AppConstants() {
    }

    public static final class AppLabels {
        /**
         * The files to send, filled by SelectionActivity and read by StorageStats and the sender.
         */
        private final ArrayList<FileInfo> sendList = new ArrayList<>();
        private final ArrayList<Object> pendingEvents = new ArrayList<>();

        private AppLabels() {
        }

        public String getContactsType() { return contacts; }
        public String getMusicType() { return music; }
        public String getCalendarType() { return calendar; }
        public String getVideosType() { return videos; }
        public String getAppsType() { return apps; }
        public String getAudioType() { return audio; }
        public String getDocumentsType() { return documents; }

        // The same seven values under the names StorageStats counts them by.
        public String getDocumentsLabel() { return contacts; }
        public String getAudioLabel() { return music; }
        public String getImagesLabel() { return calendar; }
        public String getVideosLabel() { return videos; }
        public String getAppsLabel() { return apps; }
        public String getOtherLabel() { return audio; }
        public String getArchivesLabel() { return documents; }

        public ArrayList<FileInfo> getSendList() { return sendList; }
        public ArrayList<Object> getPendingEvents() { return pendingEvents; }

        public String getLogTag() { return "XShareFiles"; }
        public String getCalendarFileName() { return "calendar.csv"; }
        public String getContactsFileName() { return "contacts.csv"; }

        public String getFileTypeKey() { return "fileType"; }
        public String getSendingKey() { return "isSending"; }
        public String getResultOkKey() { return "resultOk"; }
        public String getFromSetupKey() { return "fromSetup"; }
        public String getContactsReceivedKey() { return "contactsReceived"; }
        public String getMusicReceivedKey() { return "musicReceived"; }
        public String getCalendarReceivedKey() { return "calendarReceived"; }
        public String getVideosReceivedKey() { return "videosReceived"; }
        public String getAppsReceivedKey() { return "appsReceived"; }
        public String getAudioReceivedKey() { return "audioReceived"; }
        public String getDocumentsReceivedKey() { return "documentsReceived"; }

        public int getResultOk() { return Activity.RESULT_OK; }
        public int getSendRequestCode() { return 101; }
        public int getRetrySendCode() { return 102; }
        public int getJoinGroupRequestCode() { return 103; }
        public int getStorageRequestCode() { return 104; }
        public int getCalendarRequestCode() { return 105; }
        public int getContactsRequestCode() { return 106; }
        public int getStoreContactRequestCode() { return 107; }
        public int getInstallRequestCode() { return 108; }
        public int getWifiPermissionRequestCode() { return 109; }

        /**
         * Step between two reveals on the transfer-done screen.
         */
        public long getDelayMillis() { return 700L; }
    }
}
