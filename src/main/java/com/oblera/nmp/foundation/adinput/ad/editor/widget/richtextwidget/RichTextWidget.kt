/*
 * Form widget that shows its rich text value as plain text and edits it in a RichTextBottomSheet,
 * passing itself as that sheet's change listener. configureWithModel must run before
 * createBottomSheet, because the sheet is built from the model it stores.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.richtextwidget

import android.content.Context
import android.util.AttributeSet

import androidx.core.text.HtmlCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

import no.fenrivex.kotlinext.isNotNullOrEmpty

class RichTextWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdInputBottomSheetWidget(context, attrs) {

    private lateinit var descriptionWidgetModel: AdInputWidgetModel

    override fun getValueRepresentation(): String? {
        val data = dynamicData
        return data?.let {
            val htmlString = it.stringValue
            if (htmlString != null && htmlString.isNotNullOrEmpty()) {
                // HTML tags are stripped with flags 0, so a stored "<b>Hi</b>" is shown as "Hi";
                // null or empty values give null.
                HtmlCompat.fromHtml(htmlString, 0).toString()
            } else {
                null
            }
        }
    }

    override fun createBottomSheet(): BottomSheetDialog? {
        // While the widget has no dynamic data, no sheet is created and null is returned.
        return dynamicData?.let {
            createBottomSheet(context, descriptionWidgetModel, it)
        }
    }

    private fun createBottomSheet(
        context: Context,
        model: AdInputWidgetModel,
        data: DynamicWidgetData
    ): BottomSheetDialog {
        return RichTextBottomSheet(context, model, data, this)
    }

    override val hasDeletableValue: Boolean
        get() {
        return false
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        super.configureWithModel(model)
        descriptionWidgetModel = model
    }
}
