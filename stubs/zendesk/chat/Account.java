// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

import java.util.List;

public class Account {
    private final AccountStatus status;
    private final List<Department> departments;

    public Account(AccountStatus status, List<Department> departments) {
        this.status = status;
        this.departments = departments;
    }

    public AccountStatus getStatus() {
        return status;
    }

    public List<Department> getDepartments() {
        return departments;
    }
}
