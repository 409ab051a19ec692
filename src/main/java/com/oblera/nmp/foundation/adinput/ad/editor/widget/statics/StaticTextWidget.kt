/*
 * Shows a model's label as a read-only, multi-line text view in the ad editor. configureWithModel
 * stores the model, then calls the overridable styleTextView, then sets the label text and
 * visibility. widgetId and widgetType read the stored model, so configureWithModel must run first.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.statics

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

open class StaticTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), AdInputWidget {
    override var widgetBridge: WidgetBridge? = null
    /**
     * Accessing this before configureWithModel throws UninitializedPropertyAccessException.
     */
    internal lateinit var widgetModel: AdInputWidgetModel

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
        styleTextView()
        text = model.label
        // The widget is shown only when subType is exactly "string"; any other value, including
        // null, makes it GONE.
        isVisible = model.subType == "string"
    }

    open fun styleTextView() {
        TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Detail)
        // Horizontal padding only; toInt truncates a fractional pixel size.
        val paddingSmall = resources.getDimension(no.fenrivex.dna.R.dimen.padding_xsmall).toInt()
        setPadding(paddingSmall, 0, paddingSmall, 0)
        gravity = Gravity.CENTER_VERTICAL
        isSingleLine = false
    }

    /**
     * No dynamic data applies, so updates are ignored.
     */
    override fun updateWithDynamicData(data: DynamicWidgetData) { }
}
