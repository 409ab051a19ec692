/*
 * Shows a static notice built from a description label and an external link view, and takes no
 * dynamic data. configureWithModel fills both child views from an AttentionWidgetModel. When the
 * link ends up not visible, it also gives the label a bottom margin. updateVisibility then derives
 * this widget's own visibility from the two children and reports it to the editor presenter.
 * configureWithModel must run before widgetId, widgetType or updateVisibility, since they all read
 * the lateinit model.
 */
package no.fenrivex.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import kotlin.jvm.JvmOverloads

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetVisibilityHandler
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.view.AdInputLinkView
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.AttentionWidgetModel
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty

import org.koin.mp.KoinPlatformTools

class AttentionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AdInputWidget, WidgetVisibilityHandler {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }

    private val externalLinkView: AdInputLinkView
    private val attentionTextView: TextView

    override var widgetBridge: WidgetBridge? = null

    private lateinit var widgetModel: AdInputWidgetModel

    init {
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.adinput_attention_widget, this)
        externalLinkView = findViewById(R.id.attention_widget_link)
        attentionTextView = findViewById(R.id.attention_widget_label)
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The model is stored before the cast, so a model of another type still gets assigned
        // before the cast throws ClassCastException.
        widgetModel = model

        val attentionWidgetModel = model as AttentionWidgetModel

        attentionTextView.setText(attentionWidgetModel.description)
        // The label is hidden when the description is null or empty, which feeds canShow.
        attentionTextView.visibility =
            if (attentionWidgetModel.description.isNotNullOrEmpty()) View.VISIBLE else View.GONE

        externalLinkView.styleTextView(context.getColorCompat(no.fenrivex.dna.R.color.text_action))
        externalLinkView.setExternalLink(
            attentionWidgetModel.urlLabel,
            attentionWidgetModel.url
        )

        // This runs after setExternalLink, so it sees the link view's visibility once configured.
        // When the link is not visible, the label's bottom margin becomes margin_xsmall and its
        // other margins are kept.
        if (externalLinkView.visibility != View.VISIBLE) {
            val marginBottom = this.resources.getDimension(no.fenrivex.dna.R.dimen.margin_xsmall).toInt()
            val textFieldLayoutParams: MarginLayoutParams = attentionTextView
                .layoutParams as MarginLayoutParams
            textFieldLayoutParams.setMargins(
                textFieldLayoutParams.leftMargin,
                textFieldLayoutParams.topMargin,
                textFieldLayoutParams.rightMargin,
                marginBottom
            )
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // Static content; dynamic data is ignored
    }

    override fun updateVisibility() {
        // The presenter is told at once, while this view's own visibility changes on a later
        // message-queue pass. Both use canShow, which reads only the child views, so they agree.
        post {
            visibility = if (canShow()) View.VISIBLE else View.GONE
        }
        presenter.onWidgetSelfVisibilityChange(widgetId, canShow())
    }

    /**
     * Example: an empty description and a hidden link give false, so the whole widget goes GONE
     * and the presenter gets false.
     */
    override fun canShow(): Boolean =
        attentionTextView.visibility == View.VISIBLE || externalLinkView.visibility == View.VISIBLE
}
