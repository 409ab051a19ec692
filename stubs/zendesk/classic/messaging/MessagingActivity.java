// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.classic.messaging;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's chat screen is not rebuilt: with no chat service there is no conversation to show, so show() only
 * logs that the chat cannot open.
 */
public final class MessagingActivity {
    private MessagingActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<Engine> engines = Arrays.asList();

        public Builder withEngines(Engine... engines) {
            this.engines = Arrays.asList(engines);
            return this;
        }

        public void show(Context context, Configuration... configurations) {
            Log.w("MessagingActivity", "No chat service in this build; chat with " + engines.size() + " engine(s) not opened");
        }
    }
}
