/*
 * Shows an item title and a trade-direction line for a feedback entry, bound from
 * FeedbackTradeTitleViewModel. The constructors inflate the layout and attach a click handler to
 * the direction line. Binding sets the title and then the direction text, highlighting the other
 * participant's name when both that name and the participant's id are present. Clicks report the
 * other participant's id through onUserClicked.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseVMView
import no.fenrivex.trust.core.util.setHighlightedText

class FeedbackTradeTitleView : TrustBaseVMView<FeedbackTradeTitleViewModel> {

    private val itemTitleText: TextView by ViewUtil.find(this, R.id.item_title)
    private val tradeDirectionText: TextView by ViewUtil.find(this, R.id.trade_direction)

    /**
     * Receives the other participant's id when the direction line is clicked.
     */
    var onUserClicked: ((String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context)
    }

    constructor(context: Context) : super(context) {
        inflate(context)
    }

    override fun bindViewModel(viewModel: FeedbackTradeTitleViewModel) {
        itemTitleText.text = viewModel.itemTitle
        updateTradeDirectionText(viewModel)
    }

    override fun clearView() {
        // Clears by binding a default-constructed model through the normal binding path.
        bindViewModel(FeedbackTradeTitleViewModel())
    }

    /**
     * The value goes straight to TextView.setTextColor on both views, so callers pass a resolved
     * color int, not a resource id.
     */
    fun setTextColor(@ColorInt colorResId: Int) {
        itemTitleText.setTextColor(colorResId)
        tradeDirectionText.setTextColor(colorResId)
    }

    private fun inflate(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.trust_feedback_item_title, this, true)
        tradeDirectionText.setOnClickListener {
            // Clicks are ignored until a model is bound and while its other participant id is
            // null.
            viewModel?.let {
                it.otherParticipantId?.let { otherParticipantId ->
                    onUserClicked?.invoke(otherParticipantId)
                }
            }
        }
    }

    private fun updateTradeDirectionText(vm: FeedbackTradeTitleViewModel) {
        // Both the name and the id must be non-null to highlight. Otherwise the raw direction text
        // is set, which may be null.
        if (vm.otherParticipantName != null && vm.otherParticipantId != null) {
            // A null direction text becomes an empty string here. The name and the text_action
            // color go to setHighlightedText.
            tradeDirectionText.setHighlightedText(
                vm.tradeDirectionText ?: "",
                vm.otherParticipantName,
                context.getColorCompat(no.fenrivex.dna.R.color.text_action)
            )
        } else {
            tradeDirectionText.text = vm.tradeDirectionText
        }
    }
}
