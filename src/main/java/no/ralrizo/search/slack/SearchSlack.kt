/*
 * Wraps the Slack Web API client to post, edit and read channel messages and to read or replace
 * user group members. The public postMessage and postAsAttachment format the text, then pass it to
 * one private postMessage, which is the only caller of chat.postMessage. That method keeps a
 * rate-limit deadline in nextRequestAt, so all posts made through one instance share it. Posts are
 * refused unless FIAAS_ENVIRONMENT is "prod" or the caller opts in. Both that refusal and a
 * cooldown return a built non-ok response instead of throwing.
 */
package no.ralrizo.search.slack

import com.slack.api.Slack
import com.slack.api.methods.SlackApiException
import com.slack.api.methods.SlackApiTextResponse
import com.slack.api.methods.response.chat.ChatPostMessageResponse
import com.slack.api.methods.response.chat.ChatUpdateResponse
import com.slack.api.methods.response.usergroups.users.UsergroupsUsersUpdateResponse
import com.slack.api.model.Attachment
import com.slack.api.model.Message

import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import no.ralrizo.search.Brand
import no.ralrizo.search.CurrentBrand

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * Building an instance sets the current brand, which picks BRANDED_SEARCH_EMOJI, the default post
 * icon; a missing token is logged but does not stop construction.
 */
class SearchSlack(
    val token: String? = System.getenv("SEARCH_SLACK_TOKEN"),
    brand: Brand
) {

    companion object {
        private val LOG: Logger = LogManager.getLogger(SearchSlack::class.java)
    }

    private val fiaasEnv: String? = System.getenv("FIAAS_ENVIRONMENT")
    private val slack: Slack = Slack.getInstance()
    private val client = slack.methods(token)
    /**
     * Earliest instant another post may be sent. It starts at Instant.MIN, so the first post never
     * waits, and only a 429 reply moves it forward.
     */
    private var nextRequestAt: Instant = Instant.MIN
    private val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    init {
        CurrentBrand.init(brand)

        if(token == null) {
            LOG.fatal("No token is provided for slack - set the SEARCH_SLACK_TOKEN environment variable.")
        }
    }

    /**
     * Local wall-clock time used only for the optional "[HH:mm:ss] " prefix on single-line
     * messages.
     */
    private fun time() = LocalTime.now().format(formatter)

    fun getLatestMessage(
        channel: Channel,
        contains: String = "",
        maxMessages: Int = 30,
        latestTimeStamp: String? = null,
        oldestTimeStamp: String? = null
    ): Message? {
        // Fetches at most maxMessages messages, optionally bounded by the latest and oldest
        // message timestamps.
        val messages = client.conversationsHistory {
            it
                .channel(channel.slackId)
                .limit(maxMessages)
                .latest(latestTimeStamp)
                .oldest(oldestTimeStamp)
        }.messages
        // With the default empty contains every text matches, so this returns the first message
        // returned; it is null when nothing matches.
        return messages.firstOrNull { it.text.contains(contains) }
    }

    fun updateMessage(
        channel: Channel,
        text: String,
        timestamp: String
    ): ChatUpdateResponse? = client.chatUpdate {
        it
            .ts(timestamp)
            .channel(channel.slackId)
            .text(text)
    }

    fun postAsAttachment(
        channel: Channel,
        app: String,
        msg: String,
        title: String,
        color: String,
        vararg notify: SlackUser,
        icon: String = BRANDED_SEARCH_EMOJI,
        allowPostInDev: Boolean = false,
        includeTimeStamp: Boolean = false,
        replyToTimestamp : String? = null
    ): ChatPostMessageResponse {
        // Only title and color are set here. postMessage fills in the text after the ping and
        // timestamp formatting, so the attachment carries the full message.
        val attachment = Attachment()
        attachment.title = title
        attachment.color = color
        return postMessage(
            channel,
            app,
            msg,
            *notify,
            icon = icon,
            allowPostInDev = allowPostInDev,
            includeTimeStamp = includeTimeStamp,
            replyToTimestamp = replyToTimestamp,
            attachment = attachment
        )
    }

    fun postMessage(
        channel: Channel,
        app: String,
        msg: String,
        vararg notify: SlackUser,
        icon: String = BRANDED_SEARCH_EMOJI,
        allowPostInDev: Boolean = false,
        includeTimeStamp: Boolean = false,
        replyToTimestamp : String? = null,
        attachment: Attachment? = null
    ): ChatPostMessageResponse {
        // A null FIAAS_ENVIRONMENT also counts as not prod, so such runs post nothing unless
        // allowPostInDev is true, and the caller gets a non-ok response, not an exception.
        if (!allowPostInDev && fiaasEnv != "prod") return notProd().also { LOG.warn(it.warning) }

        val isMultiline = "\n" in msg
        // Pings go after "\nping: " for multiline text and after " - " otherwise, joined by ", ".
        // For example, "Reindex done" with two users becomes "Reindex done - " followed by both
        // slackPing values.
        val notifySuffix = notify.joinToString(
            prefix = if(notify.isEmpty()) "" else if (isMultiline) "\nping: " else " - ",
            transform = SlackUser::slackPing
        )
        // Example: includeTimeStamp on a single-line "Reindex done" at 14:03:07 gives "[14:03:07]
        // Reindex done"; multiline text never gets the prefix.
        val msgPrefix = if (isMultiline || !includeTimeStamp) "" else "[${time()}] "
        val fullMsg = "$msgPrefix$msg$notifySuffix"
        // With an attachment, the formatted text lives only in the attachment, because the private
        // overload sends either attachments or plain text, never both.
        attachment?.text = fullMsg
        return postMessage(channel, app, fullMsg, icon, replyToTimestamp, attachment)
    }

    private fun postMessage(
        channel: Channel,
        app: String,
        text: String,
        icon: String,
        replyToTimestamp : String?,
        attachment: Attachment?
    ): ChatPostMessageResponse {
        val now = Instant.now()
        // While a 429 deadline is pending, no request is made. For example, a deadline set 30 s
        // ahead and a call 10 s later return a cooldown of 20 seconds, since Duration.seconds
        // truncates.
        return if (now.isBefore(nextRequestAt)) {
            val waitDuration = Duration.between(now, nextRequestAt)
            LOG.warn("Rate limit was exceeded. Cannot post again to Slack for ${waitDuration.seconds} seconds.")
            coolDown(waitDuration.seconds)
        } else {
            try {
                val response = client.chatPostMessage {
                    it
                        .channel(channel.slackId)
                        .username(app)
                        .iconEmoji(icon)
                        .threadTs(replyToTimestamp)
                        .apply {
                            if(attachment != null) attachments(listOf(attachment)) else text(text)
                        }
                }
                // A non-ok reply that raised no exception is logged and still returned to the
                // caller.
                if (!response.isOk) {
                    LOG.error(error("Error posting message to Slack", response))
                }
                response
            } catch (e: SlackApiException) {
                val response = e.response
                when (response.code()) {
                    429 -> {
                        // A missing or non-numeric retry-after falls back to 60 seconds. The
                        // deadline counts from when this call started, not from when the reply
                        // arrived.
                        val retryAfter = response.headers()["retry-after"]?.toLongOrNull() ?: 60L
                        nextRequestAt = now.plusSeconds(retryAfter)
                        val waitDuration = Duration.ofSeconds(retryAfter)
                        LOG.warn("Rate limit exceeded. Will be able to post again to Slack in ${waitDuration.seconds} seconds.")
                        coolDown(waitDuration.seconds)
                    }
                    else -> {
                        LOG.warn("Error occurred when posting message", e)
                        // Any status other than 429 is logged and rethrown to the caller.
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Built failure response with its own error code; no request was sent.
     */
    private fun coolDown(waitDuration: Long) = ChatPostMessageResponse().also {
        it.error = "search_slack_cooldown"
        it.isOk = false
        it.warning = "Will be able to post again to Slack in $waitDuration seconds."
    }

    private fun notProd() = ChatPostMessageResponse().also {
        it.error = "only_posting_from_prod"
        it.isOk = false
        it.warning = "Will not post from $fiaasEnv - this message should only be posted from prod."
    }

    /**
     * Replaces the group's members with exactly the given users, so passing none sends an empty
     * list. Non-ok replies are logged and returned; SlackApiException is logged and rethrown.
     */
    fun updateGroup(group: SlackUser, vararg users: SlackUser): UsergroupsUsersUpdateResponse = try {
        client.usergroupsUsersUpdate {
            it
                .usergroup(group.slackId)
                .users(users.map(SlackUser::slackId))
        }.also {
            if (!it.isOk)
                LOG.error(error("Error updating group $group in Slack", it))
        }
    } catch (e: SlackApiException) {
        LOG.error("Error occurred when updating usergroup", e)
        throw e
    }

    /**
     * Maps the group's member IDs through SlackUser.getUser and drops IDs it returns null for; a
     * non-ok reply gives an empty list.
     */
    fun users(group: SlackUser): List<SlackUser> = try {
        client.usergroupsUsersList { it.usergroup(group.slackId) }
            .let { response ->
                if (!response.isOk) {
                    LOG.error(error("Error getting users for group $group from Slack", response))
                    emptyList()
                } else response.users
                    .mapNotNull { SlackUser.getUser(it) }
            }
    } catch (e: SlackApiException) {
        LOG.error("Error occurred when updating usergroup", e)
        throw e
    }

    /**
     * Builds "msg: error." and adds a token hint only for invalid_auth. For example,
     * channel_not_found gives "Error posting message to Slack: channel_not_found." with no hint.
     */
    private fun error(msg: String, response: SlackApiTextResponse): String {
        val additionalMsg =
            if (response.error == "invalid_auth" && token == null)
                "  The environment variable 'SEARCH_SLACK_TOKEN' is not set but is required to post to Slack."
            else if (response.error == "invalid_auth" && token != null)
                "  Check the environment variable 'SEARCH_SLACK_TOKEN' which should contain the token for the correct 'nmp_search_app' Slack app."
            else
                ""
        return "$msg: ${response.error}.$additionalMsg"
    }
}
