package no.fenrivex.nmpmessaging.conversation

/**
 * State of the ad shown in a conversation screen.
 *
 * @param T The type of ad data.
 */
public sealed class ConversationAdState<out T> {
    /**
     * Loading carries no data, and Nothing lets it fit any ConversationAdState<T>.
     */
    public object Loading : ConversationAdState<Nothing>()

    public data class Error(
        val t: Throwable,
    ) : ConversationAdState<Nothing>()

    public data class Success<T>(
        val ad: T,
    ) : ConversationAdState<T>()
}
