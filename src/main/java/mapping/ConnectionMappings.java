package mapping;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.NetResponse;

/**
 * Callback types of the network tasks.
 */
public class ConnectionMappings {

    /**
     * start() runs on the UI thread before the request; then startWith (success) or stopWith
     * (any other status); then always stop().
     */
    public interface ConnectionCallbacks {
        void start();

        void startWith(NetResponse response);

        void stopWith(NetResponse response);

        void stop();
    }

    /**
     * The same callbacks, as the type the network tasks take.
     */
    public interface ConnectionHandler extends ConnectionCallbacks {
    }

    /**
     * Called once the connection is open and its timeouts are set, before any output is sent.
     */
    public interface ConnectionListener {
        /**
         * Request headers and method can still be set here, since nothing has been sent yet.
         */
        void onConnected(HttpURLConnection connection) throws IOException;
    }
}
