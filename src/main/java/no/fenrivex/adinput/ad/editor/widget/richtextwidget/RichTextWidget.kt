/*
 * Widget that shows its stored rich text as plain text, edits it in a RichTextBottomSheet, and
 * acts as that sheet's change listener.
 */
package no.fenrivex.adinput.ad.editor.widget.richtextwidget

import android.content.Context
import android.util.AttributeSet
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.kotlinext.isNotNullOrEmpty

class RichTextWidget(context: Context, attrs: AttributeSet? = null) :
    AdInputBottomSheetWidget(context, attrs) {

    private lateinit var descriptionWidgetModel: AdInputWidgetModel

    override val hasDeletableValue: Boolean
        get() = false

    /**
     * Strips the stored HTML to plain text, so "<b>Hi</b>" shows as "Hi"; null or empty values
     * give null.
     */
    override val valueRepresentation: String?
        get() = dynamicData?.stringValue
            ?.takeIf { it.isNotNullOrEmpty() }
            ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            ?.toString()

    override fun configureWithModel(model: AdInputWidgetModel) {
        super.configureWithModel(model)
        // Kept for createBottomSheet, which throws if it is called before this has run.
        descriptionWidgetModel = model
    }

    override fun createBottomSheet(): BottomSheetDialog? {
        // No sheet opens without dynamic data.
        val dynamicData = dynamicData ?: return null

        return createBottomSheet(context, descriptionWidgetModel, dynamicData)
    }

    private fun createBottomSheet(
        context: Context,
        widgetModel: AdInputWidgetModel,
        widgetData: DynamicWidgetData
    ): BottomSheetDialog {
        // Passing this widget as the listener means it receives the sheet's value changes.
        return RichTextBottomSheet(context, widgetModel, widgetData, this)
    }

}
