// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

public class Providers {
    private final ChatProvider chatProvider = new ChatProvider();
    private final ConnectionProvider connectionProvider = new ConnectionProvider();
    private final ProfileProvider profileProvider = new ProfileProvider();
    private final AccountProvider accountProvider = new AccountProvider();

    Providers() {
    }

    public ChatProvider chatProvider() {
        return chatProvider;
    }

    public ConnectionProvider connectionProvider() {
        return connectionProvider;
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }

    public AccountProvider accountProvider() {
        return accountProvider;
    }
}
