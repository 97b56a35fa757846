/*
 * Keeps one ClientInfo per ApiClient key and runs work for it on a single HandlerThread.
 * handleMessage takes message 4 with a DispatchPayload, creates the ClientInfo on first use and
 * passes the payload's callback to it. reportFailure and reconnect post work that finds a
 * ClientInfo by id and then either fails its calls or reconnects it.
 */
package app.signin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One per process: runs every client's calls on its own handler thread.
 */
public final class ClientManager implements Handler.Callback {
    private static ClientManager instance;
    public final Handler handler;
    /** The id that the next new client gets. */
    public final AtomicInteger nextId = new AtomicInteger();
    public final Map clients = new ConcurrentHashMap();

    private ClientManager() {
        HandlerThread thread = new HandlerThread("GoogleApiHandler");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * This method is synchronized so that two threads calling it first cannot create two managers,
     * each with its own handler thread.
     */
    public static synchronized ClientManager get() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for any other code leaves that message to the Handler itself.
        if (msg.what != 4) {
            return false;
        }
        DispatchPayload payload = (DispatchPayload) msg.obj;
        ClientInfo info = (ClientInfo) clients.get(payload.client.key);
        if (info == null) {
            info = new ClientInfo(this, payload.client, payload.clientId);
            clients.put(payload.client.key, info);
            nextId.incrementAndGet();
        }
        info.execute(payload.callback);
        return true;
    }

    /** Fails the waiting calls of the client with this id. */
    public void reportFailure(common.ConnectionResult result, int clientId) {
        handler.post(() -> find(clientId).failCalls(result));
    }

    public void reconnect(int clientId) {
        handler.post(() -> find(clientId).connect());
    }

    /**
     * Linear scan of the clients by id; when no id matches, the result is null.
     */
    private ClientInfo find(int clientId) {
        for (Object info : clients.values()) {
            if (((ClientInfo) info).id == clientId) {
                return (ClientInfo) info;
            }
        }
        return null;
    }
}
