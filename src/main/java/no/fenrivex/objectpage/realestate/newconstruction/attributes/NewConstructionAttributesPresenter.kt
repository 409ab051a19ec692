/*
 * Turns the new-construction ad data published by AdViewDataContainer into a flat list of grid
 * items for an attributes grid. Calling onLoad subscribes to newConstructionSubject, and each
 * emission whose detail is a NewConstructionAttributes is rebuilt from scratch by the helper
 * groups. Those groups cover base facts, areas, costs, development bedrooms, situation, plot and a
 * link item, and the combined list is pushed into a BehaviorSubject exposed as attributes. Many
 * helpers prefer an ad-level value and fall back to combining the per-unit summaries in units
 * through createFromToString. onSave disposes the shared CompositeDisposable, which ends the
 * subscription for good.
 */
package no.fenrivex.objectpage.realestate.newconstruction.attributes

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdPlot
import no.fenrivex.nam2data.RealEstateDevelopmentAdResponse
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.createFromToString
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsAndPtsf
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAttributes
import no.fenrivex.realestate.R
import no.fenrivex.realestate.keyinfo.AreaField
import no.fenrivex.realestate.keyinfo.InfoData
import no.fenrivex.realestate.keyinfo.getAreaFields
import no.fenrivex.ui.components.grid.GridItemData

class NewConstructionAttributesPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer
) {

    /**
     * Created without a seed value, so subscribers get nothing until the first usable emission;
     * after that each new subscriber immediately receives the latest list.
     */
    private val _attributes: BehaviorSubject<RealestateAttributes> =
        BehaviorSubject.create()
    val attributes: Observable<RealestateAttributes> = _attributes

    /**
     * Holds the single subscription made in onLoad. Once onSave disposes it, RxJava disposes
     * anything added later straight away, so calling onLoad after onSave no longer delivers
     * updates.
     */
    val disposable = CompositeDisposable()

    fun onLoad() {
        // Every emission rebuilds the whole attribute list, so repeated emissions replace the
        // previous grid rather than extending it.
        dataContainer.newConstructionSubject.subscribe { adViewData ->
            onAdDetailSuccessIcons(adViewData.adDetail, adViewData.adViewData)
        }.addTo(disposable)
    }

    fun onSave() {
        // Disposing is terminal for a CompositeDisposable, unlike clear(), so this presenter
        // cannot be restarted after onSave.
        disposable.dispose()
    }

    private fun onAdDetailSuccessIcons(
        adDetail: NewConstructionAdDetail?,
        adViewData: AdViewData?
    ) {
        (adDetail as? NewConstructionAttributes)?.let { ad ->
            val base = getBaseAttributes(ad)
            val areaAttributes = getAreaAttributes(ad)
            val other = getOtherAttributes(ad)
            // The link item is always included whenever an item list is built, even when every
            // other group comes back empty.
            val link = listOf(GridItemData.GridLinkItemData)
            val ptsfAttributes = getPtsfAttributes(ad)
            val plotAttributes = getPlotAttributes(adViewData)

            // Development bedrooms come from the raw ad response, not from the detail, so they can
            // appear alongside the detail-based bedroom count in base.
            val developmentAttributes = getDevelopmentAttributes(adViewData)
            // Items without icon come first, the link item last
            val allAttributes = (base + areaAttributes + other + developmentAttributes + ptsfAttributes + plotAttributes + link)
                .sortedByDescending { it is GridItemData.GridItemDataWithoutIcon }

            // Emitted only when the detail is a NewConstructionAttributes. Any other or null
            // detail emits nothing, and the previously published list stays current.
            _attributes.onNext(
                RealestateAttributes(
                    items = allAttributes
                )
            )
        }
    }

    /**
     * Produces at most one item, and only when the ad is a RealEstateDevelopmentAdResponse with
     * both bounds present. For example, 2 and 4 give "2 - 4". Equal bounds are not collapsed, so 3
     * and 3 give "3 - 3", and a missing bound gives an empty list.
     */
    private fun getDevelopmentAttributes(
        adViewData: AdViewData?
    ): List<GridItemData> = ((adViewData?.ad as? RealEstateDevelopmentAdResponse)?.let {
        val bedroomsFrom = it.bedroomsFrom
        val bedroomsTo = it.bedroomsTo
        if (bedroomsFrom != null && bedroomsTo != null) {
            GridItemData.GridItemDataWithoutIcon(
                heading = context.getString(no.fenrivex.realestate.R.string.no_of_bedrooms),
                value = "$bedroomsFrom - $bedroomsTo"
            )
        } else {
            null
        }
    })?.let { listOf(it) } ?: emptyList()

    /**
     * Only details that also implement AdDetailPtsAndPtsf contribute. Situation is added before
     * height above sea level, and either may be absent independently.
     */
    private fun getPtsfAttributes(adDetail: NewConstructionAttributes): List<GridItemData> {
        return if (adDetail is AdDetailPtsAndPtsf) {
            val ptsAAttr = mutableListOf<GridItemData>()
            if (adDetail.situation.isNotNullOrEmpty()) {
                val heading = context.getString(no.fenrivex.realestate.R.string.property_situation)
                val value = adDetail.situation
                ptsAAttr.add(GridItemData.GridItemDataWithoutIcon(heading, value))
            }
            if (adDetail.metersAboveSeaLevel != null) {
                val heading = context.getString(no.fenrivex.realestate.R.string.above_see_label)
                // The height is shown through toString with no unit appended. A value of 120 is
                // displayed as "120".
                val value = adDetail.metersAboveSeaLevel.toString()
                ptsAAttr.add(GridItemData.GridItemDataWithoutIcon(heading, value))
            }
            ptsAAttr
        } else {
            emptyList()
        }
    }

    /**
     * The ad is checked and then cast again on the next line, because the smart cast does not
     * carry through the nullable adViewData. A missing plot yields an empty list, while a plot
     * without an area can still contribute fee and year items.
     */
    private fun getPlotAttributes(adViewData: AdViewData?): List<GridItemData> {
        return if (adViewData?.ad is RealEstateAdPlot) {
            val plotAttributes = mutableListOf<GridItemData>()
            (adViewData.ad as RealEstateAdPlot).plot?.let { plot ->
                plot.area?.let { area ->
                    val areaOwned: String? = plot.owned?.let {
                        // Ownership is optional. Null leaves the area text bare, and true or false
                        // picks the owned or not-owned suffix.
                        context.getString(if (it) R.string.plot_area_owned else R.string.plot_area_not_owned)
                    }
                    // The area is truncated with toLong before formatting, so 612.8 becomes "612"
                    // inside the square-metre string. With an owned suffix the result reads as the
                    // formatted area, a space, and the suffix.
                    val areaText = context.getString(
                        no.fenrivex.verticals.R.string.new_construction_square_meters,
                        area.toLong().toString()
                    ).let {
                        areaOwned?.let { type ->
                            "$it $type"
                        } ?: it
                    }
                    val areaHeading = context.getString(R.string.plot_area)
                    plotAttributes.add(GridItemData.GridItemDataWithoutIcon(areaHeading, areaText))
                }
                // The fee is truncated to Int before currency formatting, so any fractional part
                // is dropped.
                plot.leaseholdFee?.let { leaseholdFee ->
                    plotAttributes.add(
                        GridItemData.GridItemDataWithoutIcon(
                            heading = context.getString(R.string.plot_area_fee_label),
                            value = formatBrandCurrency(leaseholdFee.toInt())
                        )
                    )
                }
                // The year is converted with toInt so a numeric year prints without a decimal
                // part.
                plot.leaseholdYear?.let { leaseholdYear ->
                    plotAttributes.add(
                        GridItemData.GridItemDataWithoutIcon(
                            heading = context.getString(R.string.plot_area_leasehold_year_label),
                            value = leaseholdYear.toInt().toString()
                        )
                    )
                }
            }
            plotAttributes
        } else {
            emptyList()
        }
    }

    /**
     * Items are added in a fixed order: property type, bedrooms, floor range, number of floors,
     * energy label and ownership. That order survives into the final grid because the later sort
     * is stable.
     */
    private fun getBaseAttributes(adDetail: NewConstructionAttributes): List<GridItemData> {
        val base = mutableListOf<GridItemData>()

        getPropertyType(adDetail)?.let { base.add(it) }

        // The unit fallback in run only executes when bedrooms is null. When it is present, let
        // returns the Boolean from add, which is non-null, so the elvis branch is skipped.
        adDetail.bedrooms?.let {
            base.add(
                GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_bedrooms),
                    it.toInt().toString()
                )
            )
        } ?: run {
            // Per-unit bedroom values that are null are dropped before combining. If
            // createFromToString returns null, no bedroom item is added.
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.bedrooms })?.let {
                    base.add(
                        GridItemData.GridItemDataWithoutIcon(
                            context.getString(no.fenrivex.verticals.R.string.new_construction_bedrooms),
                            it
                        )
                    )
                }
            }
        }

        // The floor range only ever comes from units; the detail has no single-floor fallback
        // here.
        getFloors(adDetail)?.let { base.add(it) }

        adDetail.numberOfFloors?.let {
            base.add(
                GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_number_of_floors),
                    it.toInt().toString()
                )
            )
        }

        // Both the label and the colour code must be non-empty. Both are passed into the
        // formatting string, label first, so one alone shows nothing.
        if (adDetail.energyColorCode.isNotNullOrEmpty() && adDetail.energyLabel.isNotNullOrEmpty()) {
            base.add(
                GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_energy_label),
                    context.getString(
                        no.fenrivex.verticals.R.string.new_construction_energy_label_formating,
                        adDetail.energyLabel,
                        adDetail.energyColorCode
                    )
                )
            )
        }

        adDetail.ownership?.let {
            base.add(
                GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_ownership),
                    it
                )
            )
        }

        return base
    }

    /**
     * The area fields come first, and the outdoor area is appended last. The outdoor value is
     * passed unformatted into the square-metre string.
     */
    private fun getAreaAttributes(adDetail: NewConstructionAttributes) =
        createAreaFields(adDetail).map {
            GridItemData.GridItemDataWithoutIcon(it.heading, it.text)
        } + listOfNotNull(adDetail.outdoorAreaSize?.let {
            GridItemData.GridItemDataWithoutIcon(
                heading = context.getString(no.fenrivex.verticals.R.string.new_construction_outside_area),
                value = context.getString(
                    no.fenrivex.verticals.R.string.new_construction_square_meters,
                    it
                )
            )
        })

    /**
     * Each of the six measured areas follows the same rule. The ad-level value is used via
     * toString if present; otherwise non-null per-unit values are combined when units is
     * non-empty; otherwise the area is null. Floor area has no unit fallback. Null measures are
     * passed to getAreaFields as null fields rather than being filtered here.
     */
    private fun createAreaFields(adDetail: NewConstructionAttributes): List<InfoData> {
        val primary = adDetail.primaryRoomArea?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.primaryRoomArea })
            } else null
        }

        val usable = adDetail.usableArea?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.usableArea })
            } else null
        }

        val usableI = adDetail.usableAreaI?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.usableAreaI })
            } else null
        }

        val usableE = adDetail.usableAreaE?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.usableAreaE })
            } else null
        }

        val usableB = adDetail.usableAreaB?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.usableAreaB })
            } else null
        }

        val open = adDetail.openArea?.toString() ?: kotlin.run {
            if (adDetail.units.isNotNullOrEmpty()) {
                createFromToString(adDetail.units?.mapNotNull { it.openArea })
            } else null
        }

        // Primary and usable areas carry no suffix, while the open, I, B and E areas pass a third
        // suffix argument to AreaField.
        val primaryInfo =
            if (primary != null) AreaField(context.getString(R.string.primary_size), primary) else null
        val usableInfo =
            if (usable != null) AreaField(context.getString(R.string.usable_size), usable) else null
        val usableOpenInfo =
            if (open != null) AreaField(
                context.getString(R.string.usable_open),
                open,
                context.getString(R.string.open_area_suffix)
            ) else null
        val usableIInfo =
            if (usableI != null) AreaField(
                context.getString(R.string.usable_area_i),
                usableI,
                context.getString(
                    R.string.usable_area_i_suffix
                )
            ) else null
        val usableBInfo =
            if (usableB != null) AreaField(
                context.getString(R.string.usable_area_b),
                usableB,
                context.getString(R.string.usable_area_b_suffix)
            ) else null
        val usableEInfo =
            if (usableE != null) AreaField(
                context.getString(R.string.usable_area_e),
                usableE,
                context.getString(R.string.usable_area_e_suffix)
            ) else null

        val floorInfo = adDetail.floorArea?.let {
            AreaField(context.getString(R.string.floor_area), it)
        }

        // Arguments are positional, so their order must match getAreaFields' parameter list. The
        // two literal nulls fill slots this presenter never supplies, and area_units is used as
        // the separator.
        return getAreaFields(
            primaryInfo,
            usableInfo,
            usableOpenInfo,
            usableIInfo,
            usableBInfo,
            usableEInfo,
            null,
            floorInfo,
            null,
            areaInfoSeparator = context.getString(R.string.area_units)
        )
    }

    /**
     * Precedence is a single propertyType, then a non-empty propertyTypes list joined with ", "
     * (["A", "B"] gives "A, B"), then the units. An empty propertyTypes list falls through to the
     * unit check.
     */
    private fun getPropertyType(adDetail: NewConstructionAttributes): GridItemData.GridItemDataWithoutIcon? {
        adDetail.propertyType?.let {
            return GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_property_type),
                it
            )
        }
        adDetail.propertyTypes?.let {
            if (it.isNotEmpty()) {
                return GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_property_type),
                    adDetail.propertyTypes!!.joinToString(", ")
                )
            }
        }
        if (adDetail.units.isNotNullOrEmpty()) {
            val units = adDetail.units ?: emptyList()
            // A first unit without a type ends the lookup with null, even if later units have one.
            val unitType = units.firstOrNull()?.propertyType ?: return null
            // Only shown when all units share the same property type
            if (units.any { it.propertyType != unitType }) {
                return null
            }
            return GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_property_type),
                unitType
            )
        }
        return null
    }

    /**
     * Uses the smallest and largest non-null floor among units. Floors 2, 5 and 3 give "2 - 5",
     * all units on 4 give "4", and null units or no known floors give null. The return inside let
     * exits the whole function.
     */
    private fun getFloors(adDetail: NewConstructionAttributes): GridItemData.GridItemDataWithoutIcon? {
        return adDetail.units?.let {
            val floors = it.mapNotNull { summary -> summary.floor }
            val min = floors.minOrNull()
            val max = floors.maxOrNull()
            return if (min != null && max != null) {
                val value = if (min == max) {
                    min.toString()
                } else {
                    "$min - $max"
                }
                GridItemData.GridItemDataWithoutIcon(
                    context.getString(no.fenrivex.verticals.R.string.new_construction_floor),
                    value
                )
            } else {
                null
            }
        }
    }

    /**
     * listOfNotNull keeps the declared order and drops every attribute whose source value is
     * absent, so any subset may appear.
     */
    private fun getOtherAttributes(adDetail: NewConstructionAttributes) = listOfNotNull(
        adDetail.apartmentNumber?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_apartment_number),
                it
            )
        },
        adDetail.rooms?.toString() ?: kotlin.run {
            adDetail.units?.let {
                createFromToString(it.mapNotNull { summary -> summary.rooms })
            }
        }?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_rooms),
                it
            )
        },
        adDetail.sharedCostAmount?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_shared_cost),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.sharedCostAmountAfterDeductionFreePeriod?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_shared_costs_after_deduction_free_period),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.collectiveAssetsAmount?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_collective_assets_amount),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.estimatedValue?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_estimated_value),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.loanValueAmount?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_loan_value_amount),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.loanFare?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_loan_fare),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.taxValue?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_tax_value),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.communityTax?.let {
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_community_tax),
                formatBrandCurrency(it.toInt())
            )
        },
        adDetail.sharedCostHedge?.let {
            // The boolean is rendered with literal "Ja" and "Nei" strings rather than string
            // resources, so it does not follow the device locale.
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_shared_cost_hedge),
                if (it) "Ja" else "Nei"
            )
        },
        adDetail.sharedCostIncludes?.let {
            // The included-costs text is shown verbatim, with no formatting or emptiness check, so
            // an empty string still produces an item.
            GridItemData.GridItemDataWithoutIcon(
                context.getString(no.fenrivex.verticals.R.string.new_construction_shared_cost_includes),
                it
            )
        },
    )
}
