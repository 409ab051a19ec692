/*
 * Turns new-construction ad data into the list of grid cells shown as the ad's key attributes.
 * onLoad subscribes to the container's newConstructionSubject, and on each emission
 * onAdDetailSuccessIcons asks a set of private builders for cells. Those builders read the ad
 * detail and the AdViewData. The cells are joined in a fixed order, cells with an icon are moved
 * to the front, and the result is pushed into a BehaviorSubject that views read through
 * attributes. Each builder reads only its inputs and the Context's strings, and adds a cell only
 * when its source value is present. onSave disposes the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.attributes

import android.content.Context

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.createFromToString
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAttributes

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdPlot
import no.fenrivex.nam2data.RealEstateDevelopmentAdResponse
import no.fenrivex.realestate.keyinfo.AreaField
import no.fenrivex.realestate.keyinfo.InfoData
import no.fenrivex.realestate.keyinfo.getAreaFields
import no.fenrivex.ui.components.grid.GridIconType
import no.fenrivex.ui.components.grid.GridItemData

class NewConstructionAttributesPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {

    /**
     * Holds the subscription made in onLoad. Once dispose has run, RxJava disposes anything added
     * to this container at once, so a later onLoad on the same instance never delivers data.
     */
    val disposable = CompositeDisposable()

    /**
     * A BehaviorSubject keeps the last list, so a view that subscribes after the data arrived
     * still gets it at once.
     */
    private val _attributes = BehaviorSubject.create<RealestateAttributes>()
    /**
     * Exposed as a plain Observable so callers can read the list but cannot push into it.
     */
    val attributes: Observable<RealestateAttributes> = _attributes

    /**
     * Each call adds another subscription, so calling it twice makes every emission build and
     * publish the list twice.
     */
    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe { data ->
            onAdDetailSuccessIcons(
                data.adDetail,
                data.adViewData,
            )
        }.addTo(disposable)
    }

    /**
     * Ends the data subscription. Must be called to stop listening to the container, because
     * nothing else disposes it.
     */
    fun onSave() {
        disposable.dispose()
    }

    /**
     * Builds the whole attribute list for one emission and replaces the previously published one.
     * If the detail is not a NewConstructionAttributes, nothing is emitted and subscribers keep
     * seeing the last list.
     */
    private fun onAdDetailSuccessIcons(adDetail: NewConstructionAdDetail, adViewData: AdViewData?) {
        (adDetail as? NewConstructionAttributes)?.let {
            // The concatenation order below fixes the order within the icon group and the no-icon
            // group. sortedByDescending is stable, so it only moves cells between the two groups
            // and keeps each builder's order inside them.
            val baseAttributes = getBaseAttributes(it)

            val areaAttributes = getAreaAttributes(it)

            val otherAttributes = getOtherAttributes(it)

            // Added on every emission, unconditionally, and placed last before the sort.
            val availableUntil =
                listOf(GridItemData.GridLinkItemData)

            // Empty unless the same detail object also implements AdDetailPtsAndPtsf.
            val ptsfAttributes = getPtsfAttributes(it)

            // Plot and development cells come from the raw ad in AdViewData, not from the detail,
            // so they depend on the concrete ad response type.
            val plotAttributes = getPlotAttributes(adViewData)

            // Empty unless the ad is a RealEstateDevelopmentAdResponse with both bedroom bounds.
            val developmentAttributes = getDevelopmentAttributes(adViewData)

            _attributes.onNext(
                RealestateAttributes(
                    items = (baseAttributes +
                            areaAttributes +
                            otherAttributes +
                            developmentAttributes +
                            ptsfAttributes +
                            plotAttributes +
                            availableUntil
                            )
                        // Items with an icon are listed first
                        .sortedByDescending { item -> item is GridItemData.GridItemDataWithIcon },
                ),
            )
        }
    }

    /**
     * Returns at most one bedroom-range cell, and only for RealEstateDevelopmentAdResponse ads. A
     * null AdViewData, a null ad or another ad type all return an empty list.
     */
    private fun getDevelopmentAttributes(adViewData: AdViewData?): List<GridItemData> {
        (adViewData?.ad as? RealEstateDevelopmentAdResponse)?.let { realEstateDevelopmentAdResponse ->
            val bedroomsFrom = realEstateDevelopmentAdResponse.bedroomsFrom
            // The range is shown as written, even when both ends match. For example, from 3 and to
            // 3 gives "3 - 3".
            val bedroomsTo = realEstateDevelopmentAdResponse.bedroomsTo
            // Both bounds are required. With only one of them, no cell is produced rather than an
            // open-ended range.
            return if (bedroomsFrom != null && bedroomsTo != null) {
                listOf(
                    GridItemData.GridItemDataWithIcon(
                        label = context.getString(no.fenrivex.realestate.R.string.no_of_bedrooms),
                        text = "$bedroomsFrom - $bedroomsTo",
                        icon = GridIconType.BEDROOMS,
                    ),
                )
            } else {
                emptyList()
            }
        } ?: return emptyList()
    }

    /**
     * Reads the situation and the height above sea level, but only when the detail also implements
     * AdDetailPtsAndPtsf. Otherwise it returns an empty list.
     */
    private fun getPtsfAttributes(adDetail: NewConstructionAttributes): List<GridItemData> {
        (adDetail as? AdDetailPtsAndPtsf)?.let { pts ->

            return mutableListOf<GridItemData>().apply {
                // A null or empty situation text is skipped.
                if (pts.situation.isNotNullOrEmpty()) {
                    add(
                        GridItemData.GridItemDataWithIcon(
                            label = context.getString(no.fenrivex.realestate.R.string.property_situation),
                            text = pts.situation,
                            icon = GridIconType.LOCATION,
                        ),
                    )
                }
                // The height is printed with default string conversion, with no unit or rounding
                // applied here.
                pts.metersAboveSeaLevel?.let { meters ->
                    add(
                        GridItemData.GridItemDataWithIcon(
                            label = context.getString(no.fenrivex.realestate.R.string.above_see_label),
                            text = "$meters",
                            icon = GridIconType.METERS_ABOVE_SEA_LEVEL,
                        ),
                    )
                }
            }
        } ?: return emptyList()
    }

    /**
     * Produces up to three cells for RealEstateAdPlot ads: plot area, leasehold fee and leasehold
     * year. They are added in that order, and each is added only when its value exists. Any other
     * ad type gives an empty list.
     */
    private fun getPlotAttributes(adViewData: AdViewData?): List<GridItemData> {
        (adViewData?.ad as? RealEstateAdPlot)?.let { realEstateAdPlot ->
            return buildList<GridItemData> {
                // The area cell needs both a plot and its area. The fee and year below re-read
                // plot independently, so they can appear without an area.
                realEstateAdPlot.plot?.let { plot ->
                    plot.area?.let {
                        // Stays null when ownership is unknown, and then no parenthesised note is
                        // appended.
                        var description: String? = null
                        // The owned flag picks which ownership note is used. A null flag leaves
                        // description null.
                        realEstateAdPlot.plot?.owned?.let { owned ->
                            description = if (owned) {
                                context.getString(no.fenrivex.realestate.R.string.plot_area_owned)
                            } else {
                                context.getString(no.fenrivex.realestate.R.string.plot_area_not_owned)
                            }
                        }
                        // The area goes through toLong, so any fractional part is dropped before
                        // formatting. For example, 812.7 becomes "812".
                        val text = context.getString(
                            R.string.realestate_itempage_new_construction_square_meters,
                            it.toLong().toString(),
                        ).let {
                            // With a note, the text reads "<area text> (<note>)"; without one,
                            // only the area text is shown.
                            if (description != null) {
                                "$it ($description)"
                            } else {
                                it
                            }
                        }
                        add(
                            GridItemData.GridItemDataWithIcon(
                                label = context.getString(no.fenrivex.realestate.R.string.plot_area),
                                text = text,
                                icon = GridIconType.AREA,
                            ),
                        )
                    }
                }
                // The fee goes through toInt, dropping any fraction, before currency formatting.
                // This cell has no icon, so the sort moves it behind all icon cells.
                realEstateAdPlot.plot?.leaseholdFee?.let {
                    add(
                        GridItemData.GridItemDataWithoutIcon(
                            label = context.getString(no.fenrivex.realestate.R.string.plot_area_fee_label),
                            text = formatBrandCurrency(it.toInt()),
                        ),
                    )
                }

                // The year is shown as a whole number, with any fraction dropped by toInt.
                realEstateAdPlot.plot?.leaseholdYear?.let {
                    add(
                        GridItemData.GridItemDataWithoutIcon(
                            label = context.getString(no.fenrivex.realestate.R.string.plot_area_leasehold_year_label),
                            text = it.toInt().toString(),
                        ),
                    )
                }
            }
        } ?: return emptyList()
    }

    /**
     * Collects the icon cells for the building itself in a fixed order: property type, bedrooms,
     * floors, number of floors, energy label and ownership. Each one is skipped when its data is
     * missing.
     */
    private fun getBaseAttributes(adDetail: NewConstructionAttributes): List<GridItemData> {
        return ArrayList<GridItemData>().apply {
            // getPropertyType may return null, and then no property-type cell is added.
            getPropertyType(adDetail)?.let {
                add(
                    it,
                )
            }
            // An ad-level bedroom count takes priority. Per-unit values are only used when it is
            // null.
            val bedrooms = adDetail.bedrooms
            // The count goes through toInt, so any fraction is dropped.
            if (bedrooms != null) {
                add(
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.BEDROOMS,
                        label = context.getString(R.string.realestate_itempage_new_construction_bedrooms),
                        text = bedrooms.toInt().toString(),
                    ),
                )
            } else {
                // Falls back to the units only when the list is non-empty. Units whose bedrooms
                // are null are ignored.
                if (adDetail.units.isNotNullOrEmpty()) {
                    // If createFromToString returns null for the collected values, no bedroom cell
                    // is added.
                    adDetail.units
                        ?.mapNotNull { it.bedrooms }
                        ?.let { list ->
                            createFromToString(list)?.let {
                                // Uses the same label and icon as the ad-level case, so only one
                                // of the two ever appears.
                                add(
                                    GridItemData.GridItemDataWithIcon(
                                        icon = GridIconType.BEDROOMS,
                                        label = context.getString(R.string.realestate_itempage_new_construction_bedrooms),
                                        text = it,
                                    ),
                                )
                            }
                        }
                }
            }
            // The floor cell is built only from the units' floors and placed between bedrooms and
            // number of floors.
            getFloors(adDetail)?.let {
                add(
                    it,
                )
            }
            // The building's floor count is shown as a whole number, with any fraction dropped by
            // toInt.
            val numberOfFloors = adDetail.numberOfFloors
            // A null value adds no cell.
            if (numberOfFloors != null) {
                add(
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.NUMBER_OF_FLOORS,
                        label = context.getString(R.string.realestate_itempage_new_construction_number_of_floors),
                        text = numberOfFloors.toInt().toString(),
                    ),
                )
            }
            // Both the label and the colour code must be non-empty. Either one alone adds no cell.
            if (adDetail.energyColorCode.isNotNullOrEmpty() && adDetail.energyLabel.isNotNullOrEmpty()) {
                // The format string receives the label first and the colour code second.
                add(
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.ENERGY_LABEL,
                        label = context.getString(R.string.realestate_itempage_new_construction_energy_label),
                        text = context.getString(R.string.realestate_itempage_new_construction_energy_label_formating, adDetail.energyLabel, adDetail.energyColorCode),
                    ),
                )
            }
            // A non-null ownership value adds the cell even when it is an empty string.
            if (adDetail.ownership != null) {
                // orEmpty only turns a null into "", which the check above already excludes.
                add(
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.OWNERSHIP,
                        label = context.getString(R.string.realestate_itempage_new_construction_ownership),
                        text = adDetail.ownership.orEmpty(),
                    ),
                )
            }
        }
    }

    /**
     * Turns the area fields from createAreaFields into grid cells. Then it appends the outdoor
     * area, if present, as a cell without an icon.
     */
    private fun getAreaAttributes(adDetail: NewConstructionAttributes): List<GridItemData> {
        // The branch is chosen by comparing the field's label text with the localized strings.
        // Only the primary and usable sizes get an icon.
        val areaInfoList = createAreaFields(adDetail).map {
            // Matching is done on text, so any other field whose label resolves to the same string
            // would also get that icon.
            when (it.label) {
                // The primary size gets the AREA icon.
                context.getString(no.fenrivex.realestate.R.string.primary_size) -> {
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.AREA,
                        label = it.label,
                        text = it.value,
                    )
                }
                // The usable size gets the USABLE_AREA icon.
                context.getString(no.fenrivex.realestate.R.string.usable_size) -> {
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.USABLE_AREA,
                        label = it.label,
                        text = it.value,
                    )
                }
                else -> {
                    // All other area fields are shown without an icon, so the sort puts them after
                    // every icon cell.
                    GridItemData.GridItemDataWithoutIcon(
                        label = it.label,
                        text = it.value,
                    )
                }
            }
        }
        // listOfNotNull yields an empty list when outdoorAreaSize is null.
        val gridList = listOfNotNull(
            adDetail.outdoorAreaSize?.let {
                // The outdoor area is passed to the square-meters string as is. Unlike the plot
                // area, it is not rounded to a whole number first.
                GridItemData.GridItemDataWithoutIcon(
                    label = context.getString(R.string.realestate_itempage_new_construction_outside_area),
                    text = context.getString(R.string.realestate_itempage_new_construction_square_meters, it),
                )
            },
        )
        // The area fields keep the order getAreaFields returned, and the outdoor area comes last.
        return areaInfoList + gridList
    }

    /**
     * Works out each area size as text, wraps the present ones in AreaField objects, and hands
     * them to getAreaFields. The order of those arguments is fixed.
     */
    private fun createAreaFields(adDetail: NewConstructionAttributes): List<InfoData> {
        // Each size follows the same three steps. The ad-level value is printed with toString if
        // present. Otherwise the non-null values from a non-empty units list go to
        // createFromToString. Otherwise the size is null.
        val primaryAreaSize = if (adDetail.primaryRoomArea != null) {
            // The ad-level number is shown with default string conversion, so a value stored as
            // 75.0 is shown as "75.0".
            adDetail.primaryRoomArea.toString()
        } else {
            // The units fallback is used only when the units list is non-empty.
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(
                    adDetail.units?.mapNotNull { it.primaryRoomArea },
                )
            } else {
                // No ad-level value and no units gives no primary size field.
                null
            }
        }
        // Same steps as the primary size, written as an else-if chain. The two forms behave the
        // same.
        val usableAreaSize = if (adDetail.usableArea != null) {
            adDetail.usableArea.toString()
        } else if (adDetail.units.isNotNullOrEmpty()) {
            createFromToString(
                adDetail.units?.mapNotNull { it.usableArea },
            )
        } else {
            null
        }
        // The I, E and B variants and the open area below all follow the same steps.
        val usableAreaI = if (adDetail.usableAreaI != null) {
            adDetail.usableAreaI.toString()
        } else if (adDetail.units.isNotNullOrEmpty()) {
            createFromToString(
                adDetail.units?.mapNotNull { it.usableAreaI },
            )
        } else {
            null
        }
        // The E value comes from the ad level first and from the units otherwise.
        val usableAreaE = if (adDetail.usableAreaE != null) {
            adDetail.usableAreaE.toString()
        } else if (adDetail.units.isNotNullOrEmpty()) {
            createFromToString(
                adDetail.units?.mapNotNull { it.usableAreaE },
            )
        } else {
            null
        }
        // The B value comes from the ad level first and from the units otherwise.
        val usableAreaB = if (adDetail.usableAreaB != null) {
            adDetail.usableAreaB.toString()
        } else if (adDetail.units.isNotNullOrEmpty()) {
            createFromToString(
                adDetail.units?.mapNotNull { it.usableAreaB },
            )
        } else {
            null
        }
        // Although named usableAreaOpen, this reads the openArea properties.
        val usableAreaOpen = if (adDetail.openArea != null) {
            adDetail.openArea.toString()
        } else if (adDetail.units.isNotNullOrEmpty()) {
            createFromToString(
                adDetail.units?.mapNotNull { it.openArea },
            )
        } else {
            null
        }
        // Each field exists only if its text is non-null. Null fields are still passed on to
        // getAreaFields.
        val primarySizeField =
            primaryAreaSize?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.primary_size),
                    it,
                )
            }
        // The usable size field has no suffix. Its label is matched in getAreaAttributes to pick
        // the USABLE_AREA icon.
        val usableSizeField =
            usableAreaSize?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.usable_size),
                    it,
                )
            }
        // The open area and the I, B and E variants carry a suffix string as well as a label.
        val usableOpenAreaField =
            usableAreaOpen?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.usable_open),
                    it,
                    suffix = context.getString(no.fenrivex.realestate.R.string.open_area_suffix),
                )
            }
        val usableAreaIField =
            usableAreaI?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.usable_area_i),
                    it,
                    suffix = context.getString(no.fenrivex.realestate.R.string.usable_area_i_suffix),
                )
            }
        // Holds the usable area B text, with its own label and suffix.
        val usableAreaBField =
            usableAreaB?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.usable_area_b),
                    it,
                    suffix = context.getString(no.fenrivex.realestate.R.string.usable_area_b_suffix),
                )
            }
        // Holds the usable area E text, with its own label and suffix.
        val usableAreaEField =
            usableAreaE?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.usable_area_e),
                    it,
                    suffix = context.getString(no.fenrivex.realestate.R.string.usable_area_e_suffix),
                )
            }
        // The floor area is passed to AreaField directly, without the units fallback or toString
        // used for the other sizes.
        val floorAreaField =
            adDetail.floorArea?.let {
                AreaField(
                    context.getString(no.fenrivex.realestate.R.string.floor_area),
                    it,
                )
            }
        // The unit text is passed as the last argument of getAreaFields.
        val areaUnitField =
            context.getString(no.fenrivex.realestate.R.string.area_units)

        // The arguments are positional, with null in three slots. Reordering them changes which
        // slot each field fills.
        return getAreaFields(
            primarySizeField,
            usableSizeField,
            usableOpenAreaField,
            null,
            usableAreaIField,
            usableAreaBField,
            usableAreaEField,
            null,
            floorAreaField,
            null,
            areaUnitField,
        )
    }

    /**
     * Chooses one property-type text, in this order: the single property type, then the joined
     * list of types, then the units' common type. It returns null when none of these applies.
     */
    private fun getPropertyType(adDetail: NewConstructionAttributes): GridItemData? {
        val propertyType = adDetail.propertyType
        // A non-null single type wins, even if the list of types is also filled.
        return if (propertyType != null) {
            GridItemData.GridItemDataWithIcon(
                icon = GridIconType.PROPERTY_TYPE,
                label = context.getString(R.string.realestate_itempage_new_construction_property_type),
                text = propertyType,
            )
        } else if (adDetail.propertyTypes.isNotNullOrEmpty()) {
            // Joins the list with a comma and a space. For example, ["A", "B"] gives "A, B".
            GridItemData.GridItemDataWithIcon(
                icon = GridIconType.PROPERTY_TYPE,
                label = context.getString(R.string.realestate_itempage_new_construction_property_type),
                text = adDetail.propertyTypes!!.joinToString(", "),
            )
        } else {
            // The last resort uses the units, but only when the list is non-empty.
            if (adDetail.units.isNotNullOrEmpty()) {
                // Only shown when every unit has the same property type
                val units = adDetail.units.orEmpty()
                // A null type on the first unit returns null from the whole function.
                val firstPropertyType = units.firstOrNull()?.propertyType ?: return null
                // Null types on later units are kept in this list, so they count as a mismatch in
                // the check below.
                val types = units.map { it.propertyType }
                // For example, ["X", "X"] shows "X", while ["X", "Y"] or ["X", null] show nothing.
                if (types.isEmpty() || types.all { it == firstPropertyType }) {
                    GridItemData.GridItemDataWithIcon(
                        icon = GridIconType.PROPERTY_TYPE,
                        label = context.getString(R.string.realestate_itempage_new_construction_property_type),
                        text = firstPropertyType,
                    )
                } else {
                    // Units with differing types produce no cell.
                    null
                }
            } else {
                // No single type, no list and no units means no cell.
                null
            }
        }
    }

    /**
     * Builds the floor cell only from the units' floors. A null units list, or units that all lack
     * a floor, give null.
     */
    private fun getFloors(adDetail: NewConstructionAttributes): GridItemData? {
        // Uses the minimum and maximum floor values. For example, floors 2, 5 and 3 give "2 - 5",
        // and floors 4 and 4 give "4".
        return adDetail.units?.let { units ->
            units.mapNotNull { unit ->
                unit.floor
            }.let { floor ->
                floor.minOrNull()
                    ?.let { min ->
                        floor.maxOrNull()
                            ?.let { max ->
                                val formatted =
                                    if (min == max) min.toString() else "$min - $max"
                                // The cell uses the FLOORS icon and is shown among the base
                                // attributes.
                                GridItemData.GridItemDataWithIcon(
                                    icon = GridIconType.FLOORS,
                                    label = context.getString(R.string.realestate_itempage_new_construction_floor),
                                    text = formatted,
                                )
                            }
                    }
            }
        }
    }

    /**
     * Builds the cells without an icon in a fixed order: apartment number, rooms, the cost and
     * value amounts, the hedge flag and what shared costs include. Each one is added only when its
     * value is non-null.
     */
    private fun getOtherAttributes(adDetail: NewConstructionAttributes): List<GridItemData.GridItemDataWithoutIcon> {
        return buildList {
            // The apartment number is shown as given.
            adDetail.apartmentNumber?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_apartment_number),
                        text = it,
                    ),
                )
            }
            // An ad-level room count is printed with toString. Otherwise all non-null unit room
            // counts go to createFromToString.
            val roomSize =
                adDetail.rooms?.toString() ?: adDetail.units?.mapNotNull { it.rooms }?.let {
                    createFromToString(it)
                }

            // Added only when the text above is not null.
            roomSize?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_rooms),
                        text = it,
                    ),
                )
            }

            // This and the following amounts go through toInt, so any fraction is dropped before
            // currency formatting.
            adDetail.sharedCostAmount?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_shared_cost),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }
            // The shared costs after the deduction-free period, formatted the same way.
            adDetail.sharedCostAmountAfterDeductionFreePeriod?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_shared_costs_after_deduction_free_period),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }

            // The collective assets amount, formatted the same way.
            adDetail.collectiveAssetsAmount?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_collective_assets_amount),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }

            // The estimated value, formatted the same way.
            adDetail.estimatedValue?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_estimated_value),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }

            // The loan value amount, formatted the same way.
            adDetail.loanValueAmount?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_loan_value_amount),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }

            // The loan fare, formatted the same way.
            adDetail.loanFare?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_loan_fare),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }

            // The tax value, formatted the same way.
            adDetail.taxValue?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_tax_value),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }
            // The community tax, formatted the same way.
            adDetail.communityTax?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_community_tax),
                        text = formatBrandCurrency(it.toInt()),
                    ),
                )
            }
            // The boolean is shown as one of two fixed literal texts, not string resources, so it
            // does not follow the Context's language.
            adDetail.sharedCostHedge?.let {
                val isTrue = "Ja"
                val isFalse = "Nei"
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_shared_cost_hedge),
                        text = if (it) isTrue else isFalse,
                    ),
                )
            }
            // The included-costs text is shown as given, even when it is empty.
            adDetail.sharedCostIncludes?.let {
                add(
                    GridItemData.GridItemDataWithoutIcon(
                        label = context.getString(R.string.realestate_itempage_new_construction_shared_cost_includes),
                        text = it,
                    ),
                )
            }
        }
    }
}
