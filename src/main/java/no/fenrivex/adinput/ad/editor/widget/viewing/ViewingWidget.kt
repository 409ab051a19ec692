/*
 * Shows a real-estate ad's viewings as one editor field: it reads the stored list of viewing maps
 * from its dynamic data, shows how many there are, and opens a ViewingsBottomSheet to edit them.
 * The sheet gets this widget as its change listener and writes the list back into the same dynamic
 * data. Without dynamic data, the field shows no value and opens no sheet.
 */
package no.fenrivex.adinput.ad.editor.widget.viewing

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputBottomSheetWidget
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel

class ViewingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AdInputBottomSheetWidget(context, attrs) {

    override val displayLabel: String
        get() = context.getString(R.string.ad_editor_real_estate_viewing_label)

    /*
     * Value in the view is represented like : "$viewingCount viewings"
     */
    override val valueRepresentation: String? get() {
        // Here we check if some viewings were previously saved and display its count on the view
        dynamicData?.let { getCurrentViewings(it) }
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                // The count is both the plural selector and the format argument, so two stored
                // viewings give the plural form for 2, with 2 in the text.
                return resources.getQuantityString(
                    R.plurals.ad_editor_real_estate_viewing_count,
                    it.size,
                    it.size
                )
            }
        return null
    }

    override fun createBottomSheet(): BottomSheetDialog? {
        val data = dynamicData ?: return null
        return createViewingsBottomSheet(context, widgetModel, data)
    }

    fun createViewingsBottomSheet(
        context: Context,
        model: AdInputWidgetModel,
        data: DynamicWidgetData,
    ): BottomSheetDialog = ViewingsBottomSheet(
        context = context,
        title = labelView.text.toString(),
        widgetModel = model,
        widgetData = data,
        changeListener = this
    )

    companion object {

        // Null values give an empty list.
        fun getCurrentViewings(data: DynamicWidgetData): List<Viewing> =
            (data.values as MutableList<Map<String, String>>?)
                ?.map { Viewing.createFrom(it) }
                .orEmpty()
    }
}
