/*
 * Shows a project's new-construction units as a titled section with a "sort by" selector and a
 * table, plus the body of a bottom sheet for choosing the sort order. The public
 * NewConstructionUnits collects the view model's units flow and passes the list, the callbacks and
 * the current sort order to a private overload that lays out the heading, the selector row and a
 * hosted TableLayout. renderTable clears that table and rebuilds the header and one row per unit
 * each time it runs. SortOrderBottomSheetContent writes the tapped order into viewModel.sortOrder
 * and then dismisses the sheet.
 */
package no.fenrivex.objectpage.realestate.newconstruction.units

import com.oblera.nmp.realestate.itempage.newconstruction.units.UnitData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.dna.R as DnaR
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.verticals.R
import theme.FinnTheme

@Composable
fun NewConstructionUnits(
    openAd: (Long) -> Unit,
    openSortOrderSheet: () -> Unit,
    viewModel: NewConstructionUnitsViewModel
) {
    // The initial value is null, so until the flow emits, the section draws nothing.
    val sortedUnits = viewModel.units.collectAsState(null).value
    // Nothing is composed while the list is null or empty; the sort order is read straight from
    // the view model property, not from a collected state.
    if (sortedUnits.isNotNullOrEmpty()) NewConstructionUnits(
        sortedUnits,
        openAd,
        openSortOrderSheet,
        viewModel.sortOrder
    )
}

@Composable
private fun NewConstructionUnits(sortedUnits: List<UnitData>, openAd: (Long) -> Unit, openSortOrderSheet: () -> Unit, sortOrder: SortOrder) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This repeats the caller's guard, so an empty list leaves the column empty even if this
        // overload is reached directly.
        if (sortedUnits.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMediumSmall,
                        top = FinnTheme.dimensions.paddingMediumSmall,
                        end = FinnTheme.dimensions.paddingMediumSmall,
                        bottom = FinnTheme.dimensions.paddingXSmall,
                    )
                    .focusable(enabled = true)
                    .semantics(mergeDescendants = false) {
                        heading()
                    },
                text = stringResource(id = R.string.new_construction_units),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.warpColors.text.default,
            )

            // The click is on the whole row, so tapping either the label or the chevron opens the
            // sort sheet.
            Row(
                modifier = Modifier
                    .clickable(
                        onClick = openSortOrderSheet
                    )
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMediumSmall
                    ),
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Two spans: the "sort by" prefix in the default text colour, then the current
                // order's localized name in link colour; the span colour overrides the Text colour
                // for the name part.
                val sortByText = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.default)) {
                        append(stringResource(id = R.string.sort_by))
                    }
                    withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
                        append(sortOrder.sortOrderName())
                    }
                }

                Text(text = sortByText, color = FinnTheme.warpColors.text.default, style = FinnTheme.typography.body)
                Icon(
                    imageVector = Icons.Filled.ExpandMore,
                    contentDescription = stringResource(id = R.string.choose_sort_order),
                    tint = FinnTheme.warpColors.icon.default
                )
            }

            // factory inflates the layout once and fills it; update runs on later recompositions
            // with the new sortedUnits and openAd, so a re-sorted list reaches the existing view.
            // Without update, the table would keep the rows from the first composition.
            AndroidView(
                factory = {
                    val inflater: LayoutInflater = LayoutInflater.from(it)
                    val view: View =
                        inflater.inflate(R.layout.cell_object_project_units, null, false)
                    val projectUnitsTable: TableLayout =
                        view.findViewById(R.id.project_units_table)
                    projectUnitsTable.renderTable(inflater, sortedUnits, openAd)
                    view
                },
                update = {
                    val inflater: LayoutInflater = LayoutInflater.from(it.context)
                    val projectUnitsTable: TableLayout =
                        it.findViewById(R.id.project_units_table)
                    projectUnitsTable.renderTable(inflater, sortedUnits, openAd)
                }
            )
        }
    }
}

@Composable
fun SortOrderBottomSheetContent(
    viewModel: NewConstructionUnitsViewModel,
    dismissBottomSheet: () -> Unit,
) {

    Column(
        modifier = Modifier
            .background(
                color = FinnTheme.warpColors.background.default,
                shape = RoundedCornerShape(20.dp)
            )
            .fillMaxWidth()
            .heightIn(min = 200.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The declaration order of the SortOrder entries decides the order of the rows in the
        // sheet.
        val sortOrders = SortOrder.values()
        for (order in sortOrders) {
            // A divider goes before every entry except the first, so n orders give n-1 dividers.
            if (order != sortOrders[0]) {
                Divider()
            }

            Row(
                modifier = Modifier
                    .clickable(onClick = {
                        viewModel.sortOrder = order
                        dismissBottomSheet()
                    })
                    .fillMaxWidth()
                    .padding(all = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Absolute.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked radio icon and the link colour both follow the order currently
                // stored in the view model.
                val isSelected = viewModel.sortOrder == order
                if (isSelected) {
                    Icon(
                        imageVector = Icons.Filled.RadioButtonChecked,
                        contentDescription = stringResource(id = DnaR.string.string_selected),
                        modifier = Modifier
                            .size(20.dp),
                        tint = FinnTheme.warpColors.icon.primary
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.RadioButtonUnchecked,
                        contentDescription = stringResource(id = DnaR.string.string_not_selected),
                        modifier = Modifier.size(20.dp),
                        tint = FinnTheme.warpColors.icon.default
                    )
                }
                // The first letter is capitalized because the name stands alone here, while the
                // "sort by" label uses it unchanged after the prefix.
                val sortOrderName = order.sortOrderName().capitalize()
                Text(
                    text = sortOrderName,
                    color = if (isSelected) FinnTheme.warpColors.text.link else FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.body
                )
            }
        }
    }
}

/**
 * The when is an expression, so it must cover every SortOrder entry, and a new entry needs its own
 * branch. The function is composable because stringResource only works inside composition.
 */
@Composable
private fun SortOrder.sortOrderName() = when (this) {
    SortOrder.Name -> stringResource(id = R.string.sort_order_name)
    SortOrder.Size -> stringResource(id = R.string.sort_order_primary_size)
    SortOrder.Bedrooms -> stringResource(id = R.string.sort_order_bedrooms)
    SortOrder.Price -> stringResource(id = R.string.sort_order_total_price)
}

/**
 * Renders a header row followed by one row per unit in the table.
 */
private fun TableLayout.renderTable(
    layoutInflater: LayoutInflater,
    units: List<UnitData>,
    openAd: (Long) -> Unit,
) {
    // Clearing first keeps repeated calls from the AndroidView update path from piling up
    // duplicate headers and rows.
    removeAllViews()
    val headerLayout: View =
        layoutInflater.inflate(R.layout.cell_object_project_units_headers, this, false)
    // The lookup is nullable, so the area heading is simply left unset if the header layout has no
    // such view.
    val areaSize: TextView? = headerLayout.findViewById(R.id.project_units_area_size)

    // The area column title depends only on the first unit (see asAreaTypeTitle).
    areaSize?.text = context.asAreaTypeTitle(units)

    addView(headerLayout)

    // Rows are added in list order, so the order of the list passed in is the order shown in the
    // table.
    for (unit in units) {
        val inflatedUnitRow: View =
            layoutInflater.inflate(R.layout.cell_object_project_units_row, this, false)

        // Only the name cell is clickable, and it opens the unit's ad by its adId.
        inflatedUnitRow.findViewById<TextView>(R.id.project_units_row_name)?.apply {
            text = getApartmentNumberText(unit)
            setOnClickListener {
                openAd(unit.adId)
            }
        }
        inflatedUnitRow.findViewById<TextView>(R.id.project_units_row_floor)?.apply {
            // A floor of 3 shows as "3."; a null floor leaves the cell blank.
            text = unit.floorNumber?.let { "$it." } ?: ""
        }
        inflatedUnitRow.findViewById<TextView>(R.id.project_units_row_primary_size)?.apply {
            // A null area leaves the cell blank; otherwise the value is formatted as square metres
            // with a suffix.
            text = (unit.areaSize)?.let {
                NumberUtils.formatSquareMetersWithSuffix(it)
            } ?: ""
        }
        inflatedUnitRow.findViewById<TextView>(R.id.project_units_row_bedrooms)?.apply {
            text = unit.numberOfBedrooms.toString()
        }
        inflatedUnitRow.findViewById<TextView>(R.id.project_units_row_total_price)?.apply {
            // A disposed unit shows the disposed label in the price column whatever its totalPrice
            // is; otherwise a null price leaves the cell blank.
            text = if (unit.isDisposed) {
                inflatedUnitRow.context.getString(R.string.project_unit_disposed)
            } else {
                (unit.totalPrice)?.formatBrandCurrency() ?: ""
            }
        }
        addView(inflatedUnitRow)
        // The row is set visible after it is added, whatever visibility the inflated layout
        // declares.
        inflatedUnitRow.visibility = View.VISIBLE
    }
}

/**
 * Picks the area heading from the first unit only: a non-null usableAreaI wins, then a non-null
 * primarySize, otherwise the usable-size title. An empty list makes firstOrNull return null in
 * both checks, so it falls through to the usable-size title. The row cells always show areaSize,
 * whichever heading is chosen.
 */
fun Context.asAreaTypeTitle(units: List<UnitData>): String {
    return when {
        units.firstOrNull()?.usableAreaI != null -> {
            getString(
                R.string.project_unit_usable_area_internal
            )
        }
        units.firstOrNull()?.primarySize != null -> {
            getString(
                R.string.project_unit_primary_size
            )
        }
        else -> {
            getString(
                R.string.project_unit_usable_size
            )
        }
    }
}

private fun getApartmentNumberText(unit: UnitData): String {
    var apartmentNumber = unit.apartmentNumber
    // The limit is 40 characters on tablets or in landscape and 10 otherwise.
    val maxCharsInternal = if (AppEnvironment.isTablet() || AppEnvironment.isLandscape()) 40 else 10
    if (apartmentNumber.length > maxCharsInternal) {
        // The result is exactly the limit in length: on a phone a 12-character number keeps its
        // first 7 characters plus "...", giving 10; a number of exactly 10 characters is
        // unchanged.
        apartmentNumber = apartmentNumber.take(maxCharsInternal - 3) + "..."
    }
    return apartmentNumber
}
