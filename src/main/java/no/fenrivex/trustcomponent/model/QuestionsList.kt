package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

/**
 * The review of one trade as the user is to give it: its state, the trade, the questions and who
 * the user is in the trade.
 */
data class QuestionsList(
    @JsonProperty("feedbackKey") val feedbackKey: String,
    @JsonProperty("status") val status: FeedbackStatus? = null,
    @JsonProperty("trade") val trade: FeedbackTrade? = null,
    @JsonProperty("tracking") val tracking: Tracking? = null,
    @JsonProperty("item") val item: FeedbackItemDetails? = null,
    @JsonProperty("role") val role: Role? = null,
    @JsonProperty("questions") val questions: List<Question> = emptyList(),
) {
    @get:JsonIgnore
    val isRoleBuyer: Boolean get() = role == Role.BUYER

    /** The id of the ad the trade was about, when known. */
    fun adId(): String? = item?.id

    enum class FeedbackStatus {
        OPEN,
        FINISHED,

        @JsonEnumDefaultValue
        CLOSED,
    }

    data class Question(
        @JsonProperty("link") val link: String,
        @JsonProperty("text") val text: String? = null,
        @JsonProperty("hint") val hint: String? = null,
    )
}

/**
 * The trade behind a review; closedReason says why a closed trade takes no review.
 */
data class FeedbackTrade(
    @JsonProperty("status") val status: TradeStatus? = null,
    @JsonProperty("closedReason") val closedReason: ClosedReason? = null,
) {
    enum class TradeStatus {
        OPEN,

        @JsonEnumDefaultValue
        CLOSED,
    }

    enum class ClosedReason {
        COMPLETED,
        EXPIRED,

        @JsonEnumDefaultValue
        OTHER,
    }
}

/**
 * One page per question, then the comment page.
 */
fun QuestionsList.toInputStepItems(): List<InputStepItem> =
    questions.mapIndexed { index, question ->
        QuestionItem(index, question.link, question.text, question.hint)
    } + CommentItem(questions.size)
