/*
 * Renders a feedback card in the ad input editor from a FeedbackWidgetModel: a title, a body and a
 * button whose click opens a FeedbackBottomSheet through the presenter. The companion's
 * createConfig turns the model's FeedbackSpecification into the FeedbackConfig that the sheet
 * needs. Submitting feedback posts it through the presenter, marks the current model hidden and
 * tells the presenter that the hidden state changed. configureWithModel must run before widgetId
 * or widgetType is read, because both read the lateinit model.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackSpecification
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.feedback.FeedbackCommentConfig
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackRatingConfig
import no.fenrivex.feedback.RatingItem
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class FeedbackWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    AdInputWidget {
    init {
        View.inflate(context, R.layout.adinput_form_feedback, this)
    }

    // Resolved from the context's Koin scope, falling back to the root scope.
    private val presenter: AdInputEditorPresenter by lazy {
        // Being lazy, the lookup first happens inside the click handler, not during inflation.
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val titleView: TextView = this.findViewById(R.id.feedback_title)
    private val bodyView: TextView = this.findViewById(R.id.feedback_body)
    private val triggerButton: Button = this.findViewById(R.id.feedback_button)

    private lateinit var widgetModel: FeedbackWidgetModel
    override var widgetBridge: WidgetBridge? = null
    override val widgetId: String
        get() = widgetModel.id

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The first call always counts as changed. Later calls rebuild the texts and the listener
        // only when the id differs, so sending the same widget again keeps the existing handler.
        val changed = if (!this::widgetModel.isInitialized) {
            true
        } else {
            widgetModel.id != model.id
        }
        // The cast throws ClassCastException for any other model type. The field is replaced even
        // when the id is unchanged.
        widgetModel = model as FeedbackWidgetModel
        if (changed) {
            // Built once per id and shared by every sheet opened from this button.
            val feedbackConfig = createConfig(widgetModel.feedback)
            titleView.setTextHideEmpty(widgetModel.entry.title)
            bodyView.setTextHideEmpty(widgetModel.entry.body)
            triggerButton.setText(widgetModel.entry.actionText)
            triggerButton.setOnClickListener {
                presenter.showBottomSheet(
                    FeedbackBottomSheet(
                        context,
                        feedbackConfig
                    ) { rating, comment ->
                        presenter.postFeedback(
                            model.feedback.path,
                            model.feedback.id,
                            rating,
                            comment
                        )
                        // Path and id come from the model captured when the listener was built,
                        // but hidden is set on whichever model is current at submit time.
                        widgetModel.hidden = true
                        presenter.onWidgetHiddenStateChange()
                    }
                )
            }
        }
    }

    /**
     * Dynamic data has no effect on this widget.
     */
    override fun updateWithDynamicData(data: DynamicWidgetData) {
    }

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    companion object {
        fun createConfig(spec: FeedbackSpecification): FeedbackConfig {
            val options = spec.options
            // Counts options, so an option with a non-numeric type gets its zero-based position as
            // its storage id.
            var index = 0
            var hasComments = true
            // Only the "positive" and "negative" types get a thumb icon; any other type passes 0.
            val items = options.map { option ->
                val storageId = try {
                    option.type.toInt()
                } catch (e: NumberFormatException) {
                    index
                }
                index++
                val icon = when (option.type) {
                    "positive" -> no.fenrivex.ui.components.R.drawable.ic_thumb_up
                    "negative" -> no.fenrivex.ui.components.R.drawable.ic_thumb_down
                    else -> 0
                }
                // One option without a question turns off the comment step for the whole sheet.
                if (option.question == null) {
                    hasComments = false
                }
                RatingItem(
                    icon,
                    storageId,
                    option.label,
                    option.question
                )
            }
            // The comment step needs every option to have a question and a non-empty actionText;
            // helpText may be null.
            val commentConfig = if (hasComments && spec.actionText.isNotNullOrEmpty()) {
                FeedbackCommentConfig(
                    null,
                    null,
                    spec.helpText,
                    spec.actionText!!,
                    false
                )
            } else {
                null
            }
            // actionText goes to the rating config only when there is no comment step, so it ends
            // up in exactly one of the two configs.
            return FeedbackConfig(
                FeedbackRatingConfig(
                    spec.title,
                    items,
                    if (commentConfig == null) spec.actionText else null
                ),
                commentConfig
            )
        }
    }
}
