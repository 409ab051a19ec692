/*
 * Turns new-construction ad details into a list of labelled grid items for the icon attribute
 * grid. onLoad subscribes to the data container's ad stream. Each detail that is a
 * NewConstructionIcons is converted field by field, with unit-level fallbacks, and the result is
 * pushed into a BehaviorSubject that the view observes. onSave disposes the subscription, so the
 * two are meant to be called once each, in that order.
 */
package no.fenrivex.objectpage.realestate.newconstruction.iconattributes

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.createFromToString
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionIcons
import no.fenrivex.ui.components.grid.GridItemData
import no.fenrivex.verticals.R

class NewConstructionIconAttributesPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {

    /**
     * BehaviorSubject replays the latest view model, so a subscriber that attaches after onLoad
     * still receives the last emission.
     */
    private val _iconAttributesViewModel = BehaviorSubject.create<IconAttributesViewModel>()

    val iconAttributesViewModel: Observable<IconAttributesViewModel>
        get() = _iconAttributesViewModel

    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe { onAdDetailSuccess(it.adDetail) }
            .addTo(disposable)
    }

    /**
     * Disposing a CompositeDisposable is final: anything added later, including a second onLoad
     * subscription, is disposed at once.
     */
    fun onSave() {
        disposable.dispose()
    }

    /**
     * Details that are not NewConstructionIcons produce no emission, so the view stays hidden.
     */
    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        if (adDetail is NewConstructionIcons) {
            createIconAttributes(adDetail)
        }
    }

    /**
     * Items are added in a fixed order: property type, bedrooms, floors, area, usable area, energy
     * label, ownership. An empty list is still emitted when every field is missing.
     */
    private fun createIconAttributes(adDetail: NewConstructionIcons) {
        val nonNullIconAttributeItems = mutableListOf<GridItemData>()

        // MutableList.add returns a non-null Boolean, so the run fallback executes only when the
        // single value is null, never in addition to it. Multiple property types are joined, so
        // two types A and B become "A, B".
        adDetail.propertyType?.let {
            nonNullIconAttributeItems.add(createPropertyTypeGridItem(it))
        } ?: run {
            if (adDetail.propertyTypes.isNotNullOrEmpty()) {
                nonNullIconAttributeItems.add(createPropertyTypeGridItem(adDetail.propertyTypes!!.joinToString(", ")))
            }
        }

        adDetail.bedrooms?.let {
            nonNullIconAttributeItems.add(createBedroomsGridItem(it.toString()))
        } ?: run {
            if (adDetail.units.isNotNullOrEmpty()) {
                // Unit values are collected with nulls dropped, so bedrooms 2, null, 4 become [2,
                // 4]. createFromToString may return null, in which case no bedrooms item is added.
                createFromToString(adDetail.units?.mapNotNull { it.bedrooms })?.let {
                    nonNullIconAttributeItems.add(createBedroomsGridItem(it))
                }
            }
        }

        // Floors and usable area have no unit-level fallback and are skipped when null.
        adDetail.numberOfFloors?.let {
            nonNullIconAttributeItems.add(createNumberOfFloorsGridItem(it.toString()))
        }

        adDetail.primaryRoomArea?.let {
            nonNullIconAttributeItems.add(createAreaGridItem(it.toString()))
        } ?: run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.primaryRoomArea })?.let {
                    nonNullIconAttributeItems.add(createAreaGridItem(it))
                }
            }
        }

        adDetail.usableArea?.let {
            nonNullIconAttributeItems.add(createUsableAreaGridItem(it.toString()))
        }

        // Both values must be present because the formatted string uses the label and the color
        // code together; if either is missing, the item is dropped.
        if (adDetail.energyColorCode.isNotNullOrEmpty() && adDetail.energyLabel.isNotNullOrEmpty()) {
            nonNullIconAttributeItems.add(createEnergyLabelGridItem(adDetail.energyLabel!!, adDetail.energyColorCode!!))
        }

        adDetail.ownership?.let {
            nonNullIconAttributeItems.add(createOwnershipGridItem(it))
        }

        _iconAttributesViewModel.onNext(
            IconAttributesViewModel(items = nonNullIconAttributeItems)
        )
    }

    private fun createPropertyTypeGridItem(propertyType: String): GridItemData {
        return GridItemData(
            id = "property-type",
            title = context.getString(R.string.new_construction_property_type),
            value = propertyType,
        )
    }

    private fun createBedroomsGridItem(bedrooms: String): GridItemData {
        return GridItemData(
            id = "bedrooms",
            title = context.getString(R.string.new_construction_bedrooms),
            value = bedrooms,
        )
    }

    /**
     * Area and usable area share the square-meter format string, which receives the value as its
     * format argument.
     */
    private fun createAreaGridItem(area: String): GridItemData {
        return GridItemData(
            id = "area",
            title = context.getString(R.string.new_construction_area),
            value = context.getString(R.string.new_construction_square_meters, area),
        )
    }

    private fun createEnergyLabelGridItem(energyLabel: String, energyColorCode: String): GridItemData {
        return GridItemData(
            id = "energy-label",
            title = context.getString(R.string.new_construction_energy_label),
            value = context.getString(R.string.new_construction_energy_label_formating, energyLabel, energyColorCode),
        )
    }

    private fun createNumberOfFloorsGridItem(floors: String): GridItemData {
        return GridItemData(
            id = "number-of-floors",
            title = context.getString(R.string.new_construction_number_of_floors),
            value = floors,
        )
    }

    private fun createUsableAreaGridItem(area: String): GridItemData {
        return GridItemData(
            id = "usable-area",
            title = context.getString(R.string.new_construction_usable_area),
            value = context.getString(R.string.new_construction_square_meters, area),
        )
    }

    private fun createOwnershipGridItem(ownership: String): GridItemData {
        return GridItemData(
            id = "ownership",
            title = context.getString(R.string.new_construction_ownership),
            value = ownership,
        )
    }
}
