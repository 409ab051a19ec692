// Stand-in for the Zendesk Chat / Messaging SDKs (com.zendesk:chat, messaging, support-core; not served by any registry
// here). Not a rebuilt SDK: there is no chat service behind it, so it stays disconnected and has no chat or account.
package zendesk.chat;

import zendesk.classic.messaging.Configuration;

import java.util.Arrays;
import java.util.List;

public class ChatConfiguration implements Configuration {
    private final Builder builder;

    private ChatConfiguration(Builder builder) {
        this.builder = builder;
    }

    public boolean isOfflineFormEnabled() {
        return builder.offlineFormEnabled;
    }

    public boolean isTranscriptEnabled() {
        return builder.transcriptEnabled;
    }

    public boolean isPreChatFormEnabled() {
        return builder.preChatFormEnabled;
    }

    public List<ChatMenuAction> getChatMenuActions() {
        return builder.chatMenuActions;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the Zendesk Chat SDK's builder, this one has no withAgentAvailabilityEnabled or
     * withDepartmentFieldStatus.
     */
    public static class Builder {
        private boolean offlineFormEnabled = true;
        private boolean transcriptEnabled = true;
        private boolean preChatFormEnabled = true;
        private List<ChatMenuAction> chatMenuActions = Arrays.asList(ChatMenuAction.values());
        private PreChatFormFieldStatus nameFieldStatus = PreChatFormFieldStatus.OPTIONAL;
        private PreChatFormFieldStatus emailFieldStatus = PreChatFormFieldStatus.OPTIONAL;
        private PreChatFormFieldStatus phoneFieldStatus = PreChatFormFieldStatus.OPTIONAL;

        public Builder withOfflineFormEnabled(boolean enabled) {
            offlineFormEnabled = enabled;
            return this;
        }

        public Builder withTranscriptEnabled(boolean enabled) {
            transcriptEnabled = enabled;
            return this;
        }

        public Builder withChatMenuActions(ChatMenuAction... actions) {
            chatMenuActions = Arrays.asList(actions);
            return this;
        }

        public Builder withPreChatFormEnabled(boolean enabled) {
            preChatFormEnabled = enabled;
            return this;
        }

        public Builder withNameFieldStatus(PreChatFormFieldStatus status) {
            nameFieldStatus = status;
            return this;
        }

        public Builder withEmailFieldStatus(PreChatFormFieldStatus status) {
            emailFieldStatus = status;
            return this;
        }

        public Builder withPhoneFieldStatus(PreChatFormFieldStatus status) {
            phoneFieldStatus = status;
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
