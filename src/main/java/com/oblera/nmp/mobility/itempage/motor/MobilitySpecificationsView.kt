/*
 * Inflates a specification-list layout into itself and fills its KeyValueAttributeList from the
 * presenter's result state, read once in init. It hides itself when no attributes are found. The
 * presenter is resolved lazily from the context's Koin scope, with the root scope as fallback.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList

import org.koin.mp.KoinPlatformTools

class MobilitySpecificationsView
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
    ) : LinearLayout(context, attributeSet) {
        private val presenter: MobilityItemPagePresenter by lazy {
            // Resolve from the context's Koin scope, falling back to the root scope
            context.getKoinScope()?.get<MobilityItemPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
        }

        init {
            View.inflate(context, R.layout.mobility_itempage_motor_specification_list, this)
            val attributeList = findViewById<KeyValueAttributeList>(R.id.motor_specification_attribute_list)
            val attributes = extractAttributes(presenter.state.result)
            // Null or empty covers a missing result, a missing "attributes" key, no KeyValueData
            // cell, null data and an empty list.
            if (attributes.isNullOrEmpty()) {
                visibility = GONE
            } else {
                attributeList.setAttributes(attributes)
                // The heading is marked for accessibility only when the list is shown.
                ViewCompat.setAccessibilityHeading(findViewById(R.id.motor_specification_heading), true)
            }
        }

        // Only the first KeyValueData cell counts, and null data in it makes the whole result
        // null. For example, a first cell holding title "Year" and value "2019" gives
        // [Attribute("Year", "2019")].
        fun extractAttributes(objectResults: ObjectResults?): List<Attribute>? =
            objectResults?.get(MOTOR_SPECIFICATIONS_KEY)?.content?.filterIsInstance<CellContent.KeyValueData>()?.map { it.data?.attributes }?.firstOrNull()?.map {
                Attribute(it.title, it.value)
            }

        companion object {
            const val MOTOR_SPECIFICATIONS_KEY = "attributes"
        }
    }
