// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

/** Keeps the visitor's details on the device, where the SDK keeps them until a chat connects. */
public class ProfileProvider {
    private VisitorInfo visitorInfo;
    private final List<String> visitorTags = new ArrayList<>();
    private VisitorPath visitorPath;

    ProfileProvider() {
    }

    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        this.visitorInfo = visitorInfo;
        if (callback != null) callback.onSuccess(null);
    }

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    public void addVisitorTags(List<String> tags, ZendeskCallback<Void> callback) {
        for (String tag : tags) {
            if (!visitorTags.contains(tag)) visitorTags.add(tag);
        }
        if (callback != null) callback.onSuccess(null);
    }

    public void trackVisitorPath(VisitorPath visitorPath, ZendeskCallback<Void> callback) {
        this.visitorPath = visitorPath;
        if (callback != null) callback.onSuccess(null);
    }
}
