/*
 * Renders one participant's feedback entry from a FeedbackParticipantViewModel: name, role or item
 * title, score, date, review text, an optional reply with avatar, and dispute and delete buttons.
 * Each constructor inflates the same layout into this view, and the delegated lookups then find
 * its children. bindViewModel runs a fixed series of private bind steps, and most of them set
 * visibility both ways, so a rebind overwrites the previous state. clearView resets the view by
 * binding a default view model. Taps reach the host only through the nullable callback properties,
 * and a callback left null makes its tap do nothing.
 */
package no.fenrivex.trust.feature.feedback.output.shared.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.MarginLayoutParamsCompat
import kotlin.math.roundToInt
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R as DnaR
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.core.util.setHighlightedText
import no.fenrivex.trust.core.util.visible
import no.fenrivex.trust.feature.feedback.input.model.Role
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel
import no.fenrivex.ui.components.avatar.AvatarView

class FeedbackParticipantView : TrustBaseVMView<FeedbackParticipantViewModel> {

    /**
     * Receives viewModel.id. It is wired only when the model is clickable and its id is non-null
     * (see bindClickListener).
     */
    var onUserClicked: ((String) -> Unit)? = null
    var onDeleteReviewClicked: (() -> Unit)? = null
    var onDeleteReplyClicked: (() -> Unit)? = null
    private val reviewGroup: Group by ViewUtil.find(this, R.id.review_group)
    private val nameText: TextView by ViewUtil.find(this, R.id.name)
    private val roleText: TextView by ViewUtil.find(this, R.id.role)
    private val dateText: TextView by ViewUtil.find(this, R.id.date)
    private val scoreText: TextView by ViewUtil.find(this, R.id.given_score)
    private val commentText: TextView by ViewUtil.find(this, R.id.review_text)
    private val bubble: View by ViewUtil.find(this, R.id.bubble)
    private val replyGroup: Group by ViewUtil.find(this, R.id.reply_group)
    private val replyName: TextView by ViewUtil.find(this, R.id.name_reply)
    private val replyProfileImageView: AvatarView by ViewUtil.find(this, R.id.avatar_reply)
    private val replyText: TextView by ViewUtil.find(this, R.id.reply_text)
    private val replyDate: TextView by ViewUtil.find(this, R.id.date_reply)
    private val disputeFeedbackButton: DisputeButtonView by ViewUtil.find(this, R.id.dispute_feedback_button)
    private val disputeReplyButton: DisputeButtonView by ViewUtil.find(this, R.id.dispute_reply_button)
    private val publicExtraSpaceBottom: Space by ViewUtil.find(this, R.id.public_extra_bottom_margin)
    private val deleteReviewButton: Button by ViewUtil.find(this, R.id.delete_review_button)
    private val reviewDeletedText: TextView by ViewUtil.find(this, R.id.deleted_review_text)
    private val deleteReplyButton: Button by ViewUtil.find(this, R.id.delete_reply_button)

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_participant, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_participant, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_participant, this, true)
    }

    /**
     * The setter rebinds the current view model, if one is bound, so the comment is laid out again
     * under the new limit. With no model bound yet, only the limit is stored.
     */
    var commentMaxLines: Int
        get() = commentText.maxLines
        set(value) {
            commentText.maxLines = value
            viewModel?.let { bindViewModel(it) }
        }

    /**
     * One listener is shared by both dispute buttons. Which button is visible decides where the
     * user can tap.
     */
    fun setDisputeClickListener(listener: ((tradeToken: String, adId: String?, userId: String?) -> Unit)?) {
        disputeFeedbackButton.onDisputeClicked = listener
        disputeReplyButton.onDisputeClicked = listener
    }

    override fun bindViewModel(viewModel: FeedbackParticipantViewModel) {
        bindNameText(viewModel)
        bindRoleText(viewModel)
        bindReview(viewModel)
        bindReviewDeletedText(viewModel)
        bindReply(viewModel)
        bindDisputeButtons(viewModel)
        bindDeleteButtons(viewModel)
        bindClickListener(viewModel)
        bindBackground(viewModel)
        // The extra bottom space shows only in public mode with a reply. For example,
        // shownInPrivate=false and replyVisible=true shows it, while private mode always hides it.
        publicExtraSpaceBottom.visible(!viewModel.shownInPrivate && viewModel.replyVisible)
    }

    private fun bindNameText(viewModel: FeedbackParticipantViewModel) {
        nameText.text = viewModel.nameFormatted
        nameText.setTextColor(nameText.context.getColorCompat(getLinkColor(viewModel)))
    }

    private fun bindRoleText(viewModel: FeedbackParticipantViewModel) {
        val itemTitle = viewModel.itemTitle
        // An item title takes precedence over the role. With no title and a role other than SELLER
        // or BUYER, the text becomes null.
        roleText.text =
            when {
                itemTitle != null -> itemTitle
                viewModel.role == Role.SELLER -> resources.getString(R.string.trust_seller)
                viewModel.role == Role.BUYER -> resources.getString(R.string.trust_buyer)
                else -> null
            }
    }

    private fun bindReview(viewModel: FeedbackParticipantViewModel) {
        // A deleted review hides the whole group. The fields inside are refreshed only while it is
        // visible, so hidden fields keep their previous values.
        reviewGroup.visibility = if (!viewModel.reviewDeleted) VISIBLE else GONE
        if (reviewGroup.visibility == VISIBLE) {
            scoreText.text = viewModel.givenScoreFormatted
            dateText.text = viewModel.dateFormatted
            dateText.visible(viewModel.dateVisible)
            // When textReviewVisible is false, the formatted text is still shown if it is
            // non-empty, but in the secondary colour.
            val reviewTextColor =
                if (viewModel.textReviewVisible) {
                    DnaR.color.text_primary
                } else {
                    DnaR.color.text_secondary
                }
            commentText.text = viewModel.textReviewFormatted
            // Hides the comment line when the formatted text is empty.
            commentText.visible(commentText.text.isNotEmpty())
            commentText.setTextColor(commentText.context.getColorCompat(reviewTextColor))
        }
    }

    private fun bindReviewDeletedText(viewModel: FeedbackParticipantViewModel) {
        reviewDeletedText.visibility =
            if (viewModel.reviewDeleted) {
                VISIBLE
            } else {
                GONE
            }

        if (reviewDeletedText.visibility == VISIBLE) {
            // Null formatted strings fall back to empty before highlighting. The participant's
            // name is coloured with the link colour inside the deletion message.
            val reviewDeletedText = viewModel.reviewDeletedFormatted ?: ""
            val nameFormatted = viewModel.nameFormatted ?: ""
            this.reviewDeletedText.setHighlightedText(
                fullText = reviewDeletedText,
                highlightedText = nameFormatted,
                color = this.context.getColorCompat(getLinkColor(viewModel)),
            )
        }
    }

    private fun bindReply(viewModel: FeedbackParticipantViewModel) {
        replyGroup.visible(viewModel.replyVisible)

        if (viewModel.replyVisible) {
            replyProfileImageView.load(viewModel.replyAuthorAvatarUrl)
            replyName.text = viewModel.replyNameFormatted
            replyText.text = viewModel.replyTextFormatted
            replyDate.text = viewModel.replyDateFormatted
        }
        // The avatar margins are applied even when the reply is hidden. Private mode uses a medium
        // gone-top margin and no side margins. Public mode uses a small gone-top margin and medium
        // side margins. The gone-top margin takes effect only when the view its top is constrained
        // to is GONE.
        val marginMedium = resources.getDimension(DnaR.dimen.margin_medium).roundToInt()
        val replyProfileImageLayoutParams = replyProfileImageView.layoutParams as ConstraintLayout.LayoutParams
        if (viewModel.shownInPrivate) {
            replyProfileImageLayoutParams.goneTopMargin = marginMedium
            MarginLayoutParamsCompat.setMarginStart(replyProfileImageLayoutParams, 0)
            MarginLayoutParamsCompat.setMarginEnd(replyProfileImageLayoutParams, 0)
        } else {
            replyProfileImageLayoutParams.goneTopMargin = resources.getDimension(DnaR.dimen.margin_small).roundToInt()
            MarginLayoutParamsCompat.setMarginStart(replyProfileImageLayoutParams, marginMedium)
            MarginLayoutParamsCompat.setMarginEnd(replyProfileImageLayoutParams, marginMedium)
        }
        // Reassigning the mutated params makes the view request a new layout with the changed
        // margins.
        replyProfileImageView.layoutParams = replyProfileImageLayoutParams
    }

    private fun bindDeleteButtons(viewModel: FeedbackParticipantViewModel) {
        // deleteButtonVisibility selects at most one delete button. The listeners read the
        // callbacks at click time, so callbacks assigned after binding still fire.
        deleteReviewButton.visible(viewModel.deleteButtonVisibility == FeedbackParticipantViewModel.DeleteButtonVisibility.FEEDBACK)
        deleteReviewButton.setOnClickListener {
            onDeleteReviewClicked?.invoke()
        }

        deleteReplyButton.visible(viewModel.deleteButtonVisibility == FeedbackParticipantViewModel.DeleteButtonVisibility.REPLY)
        deleteReplyButton.setOnClickListener {
            onDeleteReplyClicked?.invoke()
        }
    }

    private fun bindDisputeButtons(viewModel: FeedbackParticipantViewModel) {
        disputeFeedbackButton.visible(viewModel.disputeButtonVisibility == FeedbackParticipantViewModel.DisputeButtonVisibility.FEEDBACK)
        disputeFeedbackButton.viewModel = viewModel.disputeButtonViewModel

        // The reply dispute button also requires a visible reply. Both buttons receive the same
        // dispute view model.
        disputeReplyButton.visible(viewModel.replyVisible && viewModel.disputeButtonVisibility == FeedbackParticipantViewModel.DisputeButtonVisibility.REPLY)
        disputeReplyButton.viewModel = viewModel.disputeButtonViewModel
    }

    private fun bindClickListener(viewModel: FeedbackParticipantViewModel) {
        val userId = viewModel.id
        val isClickable: Boolean
        // Setting a non-null listener makes a View clickable, but clearing it does not undo that.
        // So isClickable is assigned explicitly in both branches.
        if (viewModel.clickable && userId != null) {
            setOnClickListener { onUserClicked?.invoke(userId) }
            isClickable = true
        } else {
            setOnClickListener(null)
            isClickable = false
        }
        this.isClickable = isClickable
    }

    private fun bindBackground(viewModel: FeedbackParticipantViewModel) {
        val background =
            if (viewModel.shownInPrivate) {
                DnaR.drawable.rounded_box_primary
            } else {
                DnaR.drawable.rounded_box_info
            }
        bubble.setBackgroundResource(background)
    }

    /**
     * Binding an empty default model reuses every bind step to reset visibility, texts, listeners
     * and background.
     */
    override fun clearView() {
        bindViewModel(FeedbackParticipantViewModel())
    }

    /**
     * Clickable participants get the action colour, so the name reads as a link. Both the name
     * text and the deleted-review highlight use this colour.
     */
    @ColorRes private fun getLinkColor(viewModel: FeedbackParticipantViewModel): Int =
        if (viewModel.clickable) {
            DnaR.color.text_action
        } else {
            DnaR.color.text_primary
        }
}
