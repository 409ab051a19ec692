/*
 * Renders a feedback entry in the ad input editor as a title, a body and a button, all taken from
 * a FeedbackWidgetModel. Pressing the button opens a FeedbackBottomSheet whose config createConfig
 * derives from the model's FeedbackSpecification. When feedback is given, the rating and comment
 * are posted through the presenter with the specification's path and id. The model is then marked
 * hidden and the presenter is told of the change. configureWithModel must run before widgetId or
 * widgetType are read, since both read the lateinit model.
 */
package no.fenrivex.adinput.ad.editor.widget.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import kotlin.jvm.JvmOverloads

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.feedback.FeedbackSpecification
import no.fenrivex.adinput.ad.model.feedback.FeedbackWidgetModel
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.feedback.FeedbackCommentConfig
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackRatingConfig
import no.fenrivex.feedback.RatingItem
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class FeedbackWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null
    override val widgetId: String get() = widgetModel.id
    override val widgetType: WidgetType get() = widgetModel.widgetType

    /**
     * Set by configureWithModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: FeedbackWidgetModel

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        View.inflate(context, R.layout.adinput_form_feedback, this)
    }

    private val titleView: TextView = findViewById(R.id.feedback_title)
    private val bodyView: TextView = findViewById(R.id.feedback_body)
    private val triggerButton: Button = findViewById(R.id.feedback_button)

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The texts and the click listener are rebuilt only on the first call or when the model's
        // id changes; a new model with the same id only replaces widgetModel.
        val updateMetadata = !::widgetModel.isInitialized || widgetModel.id != model.id
        // Smart-casts model; any other AdInputWidgetModel subtype throws ClassCastException here.
        model as FeedbackWidgetModel
        widgetModel = model

        if (updateMetadata) {
            val config = createConfig(model.feedback)

            titleView.setTextHideEmpty(model.entry.title)
            bodyView.setTextHideEmpty(model.entry.body)

            triggerButton.text = model.entry.actionText
            triggerButton.setOnClickListener {
                // Posting uses the path and id of the model captured by this listener, while
                // hidden is set on whatever widgetModel holds when feedback is given.
                presenter.showBottomSheet(
                    FeedbackBottomSheet(
                        context,
                        config = config,
                        feedbackGiven = { rating, comment ->
                            presenter.postFeedback(
                                path = model.feedback.path,
                                feedbackId = model.feedback.id,
                                ratingValue = rating,
                                comment = comment
                            )
                            widgetModel.hidden = true
                            presenter.onWidgetHiddenStateChange()
                        }
                    )
                )
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // no-op
    }

    companion object {
        /**
         * Example: options with types "1", "x" and "3" give ratings 1, 1 and 3, since "x" falls
         * back to its index 1.
         */
        private fun createConfig(spec: FeedbackSpecification): FeedbackConfig {
            // A rating value is a number: a numeric type, else the option's position.
            val ratingItems = spec.options.mapIndexed { index, it -> RatingItem(it.iconResource, it.type.toIntOrNull() ?: index, it.label, it.question) }

            // A comment step is built only when every rating item has a question and actionText
            // passes isNotNullOrEmpty; an empty options list also counts as all items having a
            // question.
            val allItemsHaveQuestion = ratingItems.none { it.question == null }
            var commentConfig: FeedbackCommentConfig? = null
            if (allItemsHaveQuestion && spec.actionText.isNotNullOrEmpty()) {
                commentConfig = FeedbackCommentConfig(
                    title = null,
                    body = null,
                    hint = spec.helpText,
                    actionText = spec.actionText
                )
            }

            // actionText goes to the comment step when one exists and otherwise to the rating
            // step, so it is never used for both.
            val ratingActionText = if (commentConfig == null) spec.actionText else null

            val ratingConfig = FeedbackRatingConfig(spec.title, ratingItems, ratingActionText)
            return FeedbackConfig(ratingConfig, commentConfig)
        }
    }

}
