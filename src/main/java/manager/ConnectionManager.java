package manager;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;

import app.model.FileInfo;
import app.model.StorageStats;
import app.p2p.StorageCallback;
import connection.ConnectionProvider;
import constants.AppConstants;

/**
 * The sending side of a transfer. On its own thread it writes, over the attached socket, the
 * StorageStats, the file count and then for each file of the send list its FileInfo, its length
 * and its bytes, and waits for the receiver's one-byte acknowledgement (see
 * server.ReceivingServer, which reads the same sequence).
 */
public final class ConnectionManager {
    public static final Companion companion = new Companion();

    private static final int BUFFER_SIZE = 64 * 1024;
    /** What the receiver answers once it has stored every file. */
    private static final int ACK = 1;

    private final StorageCallback callback;
    private final StorageStats stats;

    public ConnectionManager(StorageCallback callback, StorageStats stats) {
        this.callback = callback;
        this.stats = stats;
    }

    /**
     * Takes the socket attached to the companion and sends on a new thread. Without a socket the
     * send is cancelled at once.
     */
    public final void start() {
        Socket socket = companion.socket;
        companion.socket = null;
        new Thread(() -> send(socket), "ConnectionManager").start();
    }

    private void send(Socket attached) {
        if (attached == null) {
            callback.onCancel();
            return;
        }
        Socket socket = attached;
        try {
            socket = ConnectionProvider.provider.open(attached);
            ObjectOutputStream out = new ObjectOutputStream(
                    new BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE));
            ArrayList<FileInfo> files = new ArrayList<>(AppConstants.labels.getSendList());
            out.writeObject(stats);
            out.writeInt(files.size());
            byte[] buffer = new byte[BUFFER_SIZE];
            for (FileInfo file : files) {
                sendFile(out, file, buffer);
            }
            out.flush();
            if (socket.getInputStream().read() != ACK) {
                throw new EOFException("The receiver did not confirm the transfer");
            }
        } catch (IOException e) {
            Log.e(AppConstants.labels.getLogTag(), "Sending failed", e);
            close(socket);
            callback.onCancel();
            return;
        }
        close(socket);
        callback.onRefresh();
    }

    private void sendFile(ObjectOutputStream out, FileInfo file, byte[] buffer) throws IOException {
        File source = new File(file.getPath());
        // A file gone since it was picked is sent empty, so the rest still goes.
        long length = source.isFile() ? source.length() : 0L;
        out.writeObject(file);
        out.writeLong(length);
        if (length == 0L) {
            return;
        }
        try (InputStream in = new FileInputStream(source)) {
            long left = length;
            while (left > 0L) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    throw new EOFException(source + " got shorter while it was sent");
                }
                out.write(buffer, 0, read);
                left -= read;
                stats.addFileBytes(read, file.getType());
                callback.onStatsLoaded(stats);
            }
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // Nothing is left to send or read.
        }
    }

    public static final class Companion {
        private Socket socket;

        private Companion() {
        }

        /**
         * The socket from ConnectionProvider that the next start() sends over.
         */
        public final void attachSocket(Socket socket) {
            this.socket = socket;
        }
    }
}
