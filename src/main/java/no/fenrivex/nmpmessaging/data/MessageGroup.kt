package no.fenrivex.nmpmessaging.data

/**
 * Where a message sits among its neighbours: in the same group as the older one (same sender,
 * within minutes), in the same timeline (no time shown between them), and whether it ends its
 * group on screen.
 */
data class MessageGroup(
    val sameGroup: Boolean = false,
    val sameTimeline: Boolean = false,
    val lastMessageInGroup: Boolean = true,
) {
    fun isSameGroup(): Boolean = sameGroup

    fun isSameTimeline(): Boolean = sameTimeline

    fun isLastMessageInGroup(): Boolean = lastMessageInGroup
}
