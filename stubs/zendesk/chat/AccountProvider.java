// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

/** Without the service there is no account: observers get nothing and getAccount reports an error. */
public class AccountProvider {
    AccountProvider() {
    }

    public void observeAccount(ObservationScope scope, Observer<Account> observer) {
    }

    public void getAccount(ZendeskCallback<Account> callback) {
        if (callback != null) callback.onError(new ErrorResponseAdapter("Not connected to a chat service"));
    }
}
