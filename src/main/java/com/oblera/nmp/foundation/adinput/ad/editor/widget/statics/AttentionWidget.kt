/*
 * Displays a notice label with an optional external link below it in the ad editor, filled from an
 * AttentionWidgetModel. configureWithModel must run before anything else, because widgetId and
 * widgetType read the model it stores. The widget's own visibility is derived from its two child
 * views: updateVisibility posts that result to itself and reports it to the presenter.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetVisibilityHandler
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.view.AdInputLinkView
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.AttentionWidgetModel

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class AttentionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    AdInputWidget,
    WidgetVisibilityHandler {
    override var widgetBridge: WidgetBridge? = null
    /**
     * Reading widgetId or widgetType before configureWithModel throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var widgetModel: AdInputWidgetModel
    /**
     * Resolved on first use, which here is updateVisibility: the context's Koin scope is tried
     * first, and the global root scope is the fallback when that scope is null.
     */
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    private val externalLinkView: AdInputLinkView
    private val attentionTextView: TextView

    init {
        inflate(context, R.layout.adinput_attention_widget, this)
        externalLinkView = findViewById(R.id.attention_widget_link)
        attentionTextView = findViewById(R.id.attention_widget_label)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
        // The model is stored before this cast, so a model of another type throws
        // ClassCastException but still leaves widgetModel set.
        val attentionModel = model as AttentionWidgetModel
        attentionTextView.text = attentionModel.description
        // A null or empty description hides the label, so the label alone cannot make canShow
        // true.
        attentionTextView.visibility = if (attentionModel.description.isNotNullOrEmpty()) VISIBLE else GONE
        externalLinkView.styleTextView(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_link))
        externalLinkView.setExternalLink(attentionModel.urlLabel, attentionModel.url)

        // Without a link below it, the label gets a small bottom margin
        if (externalLinkView.visibility != VISIBLE) {
            // toInt truncates the pixel size, for example 4.5 becomes 4.
            val xSmallGapSize = resources.getDimension(no.fenrivex.dna.R.dimen.margin_xsmall).toInt()
            // Only the bottom margin changes; the existing left, top and right margins are passed
            // back unchanged.
            val layoutParam = attentionTextView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.setMargins(
                layoutParam.leftMargin,
                layoutParam.topMargin,
                layoutParam.rightMargin,
                xSmallGapSize
            )
        }
    }

    override fun updateVisibility() {
        // The new visibility is applied later on the UI thread, so the presenter is told canShow
        // itself, the visibility that the posted block sets.
        post {
            visibility = if (canShow()) VISIBLE else GONE
        }
        presenter.onWidgetSelfVisibilityChange(widgetId, canShow())
    }

    /**
     * For example, an empty description and a hidden link give false, so updateVisibility sets the
     * whole widget to GONE.
     */
    override fun canShow() =
        attentionTextView.visibility == VISIBLE || externalLinkView.visibility == VISIBLE

    /**
     * This widget takes no dynamic data, so updates are ignored.
     */
    override fun updateWithDynamicData(data: DynamicWidgetData) {}
}
