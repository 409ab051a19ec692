/*
 * Marks how each message in a newest-first list relates to its neighbours. It records whether the
 * message groups with the older message after it (same direction, within two minutes), and whether
 * it shares a timeline slot with it (within two minutes, either direction). It also records
 * whether it starts a group relative to the newer message before it. Every comparison reuses the
 * two Calendar fields.
 */
package no.fenrivex.nmpmessaging.conversation

import java.util.Calendar
import no.fenrivex.nmpmessaging.data.MessageGroup
import no.fenrivex.nmpmessaging.data.MessageItem

object MessageGroupHelper {
    private const val GROUP_MINUTES = 2
    private const val TIMELINE_MINUTES = 2
    private val previousMessageCalendar = Calendar.getInstance()
    private val currentMessageCalendar = Calendar.getInstance()

    /**
     * Index + 1 is the older neighbour, so the last item never groups. A message 2 minutes after
     * the older one groups with it; one 2 minutes and 1 second after does not.
     */
    fun groupMessages(messagesList: List<MessageItem>): List<MessageItem> =
        messagesList.mapIndexed { index, message ->
            val isGroup = if (index + 1 < messagesList.size) {
                val previousMessage = messagesList[index + 1]
                message.isSameGroup(previousMessage)
            } else {
                false
            }

            val isTimeline = if (index + 1 < messagesList.size) {
                val previousMessage = messagesList[index + 1]
                message.isSameTimeline(previousMessage)
            } else {
                false
            }

            val isFirstMessageInGroup = if (index > 0) {
                val previousMessage = messagesList[index - 1]
                !previousMessage.isSameGroup(message)
            } else {
                true
            }

            message.copy(
                grouping = MessageGroup(isGroup, isTimeline, isFirstMessageInGroup)
            )
        }

    private fun MessageItem.isSameGroup(previousMessage: MessageItem): Boolean =
        isSame(previousMessage, GROUP_MINUTES, true)

    private fun MessageItem.isSameTimeline(previousMessage: MessageItem): Boolean =
        isSame(previousMessage, TIMELINE_MINUTES, false)

    /**
     * Both dates must exist, and when validateDirection is set, both messages must go the same
     * way.
     */
    private fun MessageItem.isSame(
        previousMessage: MessageItem,
        time: Int,
        validateDirection: Boolean
    ): Boolean = date != null && previousMessage.date != null && (!validateDirection || this.outgoing == previousMessage.outgoing) &&
            !(
                currentMessageCalendar.apply { this.time = date }.after(
                    previousMessageCalendar.apply {
                        this.time = previousMessage.date
                        add(Calendar.MINUTE, time)
                    }
                )
                )
}
