package connection;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The one TCP link between the two phones of a Wi-Fi Direct group. The group owner listens on
 * PORT and accepts; the other phone connects to the owner's address.
 *
 * The screens ask for their socket on the main thread, where nothing may wait on the network, so
 * createOwnerSocket and createClientSocket hand out an unconnected Socket. The transfer thread
 * then calls open(Socket) and uses the socket it returns.
 */
public final class ConnectionProvider {
    public static final ConnectionProvider provider = new ConnectionProvider();

    private static final int PORT = 8988;
    /** How long the owner waits for the other phone to connect. */
    private static final int ACCEPT_TIMEOUT_MILLIS = 60_000;
    private static final int CONNECT_TIMEOUT_MILLIS = 5_000;
    /** The owner may not listen yet when the client starts: the client tries this often. */
    private static final int CONNECT_ATTEMPTS = 10;
    private static final long RETRY_DELAY_MILLIS = 1_000L;
    /** A read that waits longer than this means the other phone is gone. */
    private static final int READ_TIMEOUT_MILLIS = 60_000;

    private volatile InetAddress groupOwnerAddress;

    private ConnectionProvider() {
    }

    /**
     * Called by the screens when the group forms, with WifiP2pInfo.groupOwnerAddress.
     */
    public void setGroupOwnerAddress(InetAddress address) {
        this.groupOwnerAddress = address;
    }

    /**
     * A socket that open(Socket) fills by accepting the other phone's connection.
     */
    public Socket createOwnerSocket() {
        return new OwnerSocket();
    }

    /**
     * A socket that open(Socket) connects to the group owner.
     */
    public Socket createClientSocket() {
        return new Socket();
    }

    /**
     * Makes a socket from createOwnerSocket or createClientSocket usable. Blocks, so call it on a
     * background thread. The owner's socket comes back itself, accepted. A failed connect closes
     * a socket for good, so a client's later attempts use fresh sockets and the one that
     * connected is returned: use the returned socket.
     */
    public Socket open(Socket socket) throws IOException {
        Socket connected;
        if (socket instanceof OwnerSocket) {
            accept(socket);
            connected = socket;
        } else {
            connected = connect(socket);
        }
        connected.setSoTimeout(READ_TIMEOUT_MILLIS);
        return connected;
    }

    private void accept(Socket socket) throws IOException {
        try (AcceptingServerSocket server = new AcceptingServerSocket()) {
            server.setReuseAddress(true);
            server.setSoTimeout(ACCEPT_TIMEOUT_MILLIS);
            server.bind(new InetSocketAddress(PORT));
            server.acceptInto(socket);
        }
    }

    private Socket connect(Socket first) throws IOException {
        InetAddress address = groupOwnerAddress;
        if (address == null) {
            first.close();
            throw new ConnectException("The group owner's address is not known");
        }
        InetSocketAddress owner = new InetSocketAddress(address, PORT);
        Socket socket = first;
        IOException failure = null;
        for (int attempt = 0; attempt < CONNECT_ATTEMPTS; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(RETRY_DELAY_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                socket = new Socket();
            }
            try {
                socket.connect(owner, CONNECT_TIMEOUT_MILLIS);
                return socket;
            } catch (IOException e) {
                failure = e;
                socket.close();
            }
        }
        throw failure != null ? failure : new ConnectException("Interrupted while connecting");
    }

    /** Marks the sockets that accept rather than connect. */
    private static final class OwnerSocket extends Socket {
    }

    /** Accepts into a given socket, so the socket the screen already holds becomes the link. */
    private static final class AcceptingServerSocket extends ServerSocket {
        AcceptingServerSocket() throws IOException {
            super();
        }

        void acceptInto(Socket socket) throws IOException {
            implAccept(socket);
        }
    }
}
