// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

/** There is no chat service to reach: the status stays DISCONNECTED, and connect() does not change it. */
public class ConnectionProvider {
    ConnectionProvider() {
    }

    public ConnectionStatus getConnectionStatus() {
        return ConnectionStatus.DISCONNECTED;
    }

    /** The observer gets the current status at once; it never changes here. */
    public void observeConnectionStatus(ObservationScope scope, Observer<ConnectionStatus> observer) {
        if (!scope.isCancelled()) observer.update(getConnectionStatus());
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
