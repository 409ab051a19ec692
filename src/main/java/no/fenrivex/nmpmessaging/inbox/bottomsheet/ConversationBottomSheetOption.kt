package no.fenrivex.nmpmessaging.inbox.bottomsheet

/**
 * The actions a conversation's options sheet can offer. Each screen offers its own set.
 */
enum class ConversationBottomSheetOption {
    NavigateToConversation,
    NavigateToAd,
    NavigateToProfile,
    ActionBlock,
    ActionReport,
    ActionDelete;

    companion object {
        fun inboxBottomSheetOptions(): List<ConversationBottomSheetOption> = entries.toList()

        /**
         * Inside a conversation there is no conversation to open.
         */
        fun chatBottomSheetOptions(): List<ConversationBottomSheetOption> =
            listOf(NavigateToAd, NavigateToProfile, ActionBlock, ActionReport, ActionDelete)

        /**
         * All conversations in a group are about the same ad, which the screen already shows.
         */
        fun groupedConversationBottomSheetOptions(): List<ConversationBottomSheetOption> =
            listOf(NavigateToConversation, NavigateToProfile, ActionBlock, ActionReport, ActionDelete)
    }
}
