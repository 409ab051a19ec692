/*
 * A text view widget that shows a model's label as static text and ignores dynamic updates.
 * configureWithModel stores the model and calls styleTextView, which subclasses may extend. It
 * then sets the label and shows the view only for the "string" subtype.
 */
package no.fenrivex.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import kotlin.jvm.JvmOverloads

import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.dna.R

open class StaticTextWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null

    /**
     * This is lateinit, so widgetId and widgetType throw if read before configureWithModel.
     */
    private lateinit var widgetModel: AdInputWidgetModel

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model

        // Styling comes before the text, so an overriding styleTextView applies its appearance
        // before the label is set.
        styleTextView()
        text = model.label
        // The literal-first comparison is null-safe, so a null or any other subType hides the
        // view.
        visibility = if ("string" == model.subType) VISIBLE else GONE
    }

    protected open fun styleTextView() {
        TextViewCompat.setTextAppearance(this, R.style.FinnType_Detail)
        // Padding is horizontal only, with zero top and bottom padding.
        val padding = resources.getDimension(R.dimen.padding_xsmall).toInt()
        setPadding(padding, 0, padding, 0)
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine(false)
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // Static content; dynamic data is ignored
    }
}
