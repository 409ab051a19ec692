// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

/** No chat session can start without the service: there is no chat state and nothing is sent. */
public class ChatProvider {
    ChatProvider() {
    }

    public ChatState getChatState() {
        return null;
    }

    public void observeChatState(ObservationScope scope, Observer<ChatState> observer) {
    }

    public void sendMessage(String message) {
    }

    public void setDepartment(String departmentName, ZendeskCallback<Void> callback) {
        if (callback != null) callback.onError(new ErrorResponseAdapter("Not connected to a chat service"));
    }
}
