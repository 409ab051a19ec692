/*
 * Custom layout that shows the listing's "attributes" section as a key/value specification list.
 * It reads the presenter's current result once, during construction, and hides itself when there
 * is nothing to show.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import no.fenrivex.verticals.R

class MotorSpecificationsView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Resolved on first access, which happens inside init. The presenter must therefore be
     * resolvable when this view is inflated.
     */
    private val presenter: ObjectPagePresenter by lazy(MotorSpecificationsPresenterProvider(context))

    companion object {
        const val MOTOR_SPECIFICATIONS_KEY = "attributes"
    }

    init {
        inflate(context, R.layout.motor_specification_list, this)
        val specificationsList = findViewById<KeyValueAttributeList>(R.id.motor_specification_attribute_list)
        // A null result, a missing section or an empty attribute list each hide the whole view.
        // The heading is marked as an accessibility heading only when attributes are shown.
        extractAttributes(presenter.state.result)?.let { attributes ->
            if(attributes.isEmpty()) {
                visibility = GONE
            } else {
                specificationsList.setAttributes(attributes)
                ViewCompat.setAccessibilityHeading(findViewById<View>(R.id.motor_specification_heading), true)
            }
        } ?: run {
            visibility = GONE
        }
    }

    private fun extractAttributes(result: ObjectResults?): List<Attribute>? {
        if(result == null) {
            return null
        }
        // Only the first KeyValueData cell counts. With two such cells, the second's attributes
        // are ignored. If the first cell has no data, the result is null.
        return result[MOTOR_SPECIFICATIONS_KEY]?.content?.filterIsInstance<CellContent.KeyValueData>()?.map{it.data?.attributes}?.firstOrNull()?.map{
            Attribute(
            key = it.title,
            value = it.value
        )}
    }
}
