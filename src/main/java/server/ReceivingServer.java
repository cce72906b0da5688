package server;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;

import app.model.FileInfo;
import app.model.StorageStats;
import app.p2p.ScanCallback;
import connection.ConnectionProvider;
import constants.AppConstants;

/**
 * The receiving side of a transfer. On its own thread it reads what manager.ConnectionManager
 * writes: the StorageStats, the file count, then per file its FileInfo, its length and its bytes,
 * which it stores in <external storage>/<app_folder>/. It answers with a one-byte
 * acknowledgement once every file is stored.
 */
public final class ReceivingServer {
    /** The handler of the latest server; the screen hands it the socket before start(). */
    public static ConnectionHandler connectionHandler;

    private static final int BUFFER_SIZE = 64 * 1024;
    /** What the sender waits for once it has written everything. */
    private static final int ACK = 1;

    private final ScanCallback callback;
    private final ConnectionHandler handler = new ConnectionHandler();
    private final String folderName;
    /** The socket the transfer runs on, for stop(). */
    private volatile Socket socket;

    public ReceivingServer(ScanCallback callback) {
        this.callback = callback;
        // The callback is the receiving screen, whose app_folder string names the folder.
        this.folderName = ((Context) callback).getString(R.string.app_folder);
        connectionHandler = this.handler;
    }

    /**
     * Receives on a new thread over the socket handed to connectionHandler. Without a socket the
     * transfer ends as broken at once.
     */
    public final void start() {
        Socket socket = handler.socket;
        handler.socket = null;
        new Thread(() -> receive(socket), "ReceivingServer").start();
    }

    private void receive(Socket attached) {
        if (attached == null) {
            callback.onScanFinished();
            return;
        }
        Socket socket = attached;
        try {
            socket = ConnectionProvider.provider.open(attached);
            this.socket = socket;
            ObjectInputStream in = new ObjectInputStream(
                    new BufferedInputStream(socket.getInputStream(), BUFFER_SIZE));
            StorageStats stats = (StorageStats) in.readObject();
            callback.onStatsReset(stats);
            int count = in.readInt();
            File folder = new File(Environment.getExternalStorageDirectory(), folderName);
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < count; i++) {
                receiveFile(in, folder, stats, buffer);
            }
            OutputStream out = socket.getOutputStream();
            out.write(ACK);
            out.flush();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // The stream comes from the other phone: whatever breaks it ends the transfer.
            Log.e(AppConstants.labels.getLogTag(), "Receiving failed", e);
            close(socket);
            callback.onScanFinished();
            return;
        }
        close(socket);
        callback.onScanStarted();
    }

    /** Ends a transfer that is under way by closing its socket; the transfer then ends as broken. */
    public final void stop() {
        Socket open = socket;
        if (open != null) {
            close(open);
        }
    }

    private void receiveFile(ObjectInputStream in, File folder, StorageStats stats, byte[] buffer)
            throws IOException, ClassNotFoundException {
        FileInfo info = (FileInfo) in.readObject();
        long length = in.readLong();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // Only the last name part counts, so a name from the other phone stays in the folder.
        File target = new File(folder, new File(info.getFullName()).getName());
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target), BUFFER_SIZE)) {
            long left = length;
            while (left > 0L) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    throw new EOFException("The connection ended inside " + target.getName());
                }
                out.write(buffer, 0, read);
                left -= read;
                stats.addFileBytes(read, info.getType());
                callback.onStatsUpdated(stats);
            }
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // The transfer is over either way.
        }
    }

    public static final class ConnectionHandler {
        private Socket socket;

        private ConnectionHandler() {
        }

        /**
         * Holds the socket from ConnectionProvider until start().
         */
        public final void handleSocket(Socket socket) {
            this.socket = socket;
        }
    }
}
