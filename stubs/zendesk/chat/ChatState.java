// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

public class ChatState {
    private final ChatSessionStatus chatSessionStatus;
    private final Department department;

    public ChatState(ChatSessionStatus chatSessionStatus, Department department) {
        this.chatSessionStatus = chatSessionStatus;
        this.department = department;
    }

    public ChatSessionStatus getChatSessionStatus() {
        return chatSessionStatus;
    }

    public Department getDepartment() {
        return department;
    }
}
