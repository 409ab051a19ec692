/*
 * Shows a project's units as a titled section with a sort selector above a table built from
 * Android views inside Compose. The stateful entry point collects units from the view model and
 * hands off to the stateless overload only once the list is non-null and non-empty. That overload
 * hosts an AndroidView whose factory and update both rebuild the whole table through renderTable.
 * The bottom sheet writes the chosen order to viewModel.sortOrder and then dismisses itself, and
 * sortOrderName supplies the same localized label to the header link and the sheet rows.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.units

import no.fenrivex.objectpage.realestate.newconstruction.units.SortOrder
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
import androidx.compose.runtime.getValue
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
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.dna.R as DnaR
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

@Composable
fun NewConstructionUnits(
    openAd: (Long) -> Unit,
    openSortOrderSheet: () -> Unit,
    viewModel: NewConstructionUnitsViewModel,
) {
    // With initial = null, the first composition sees null until the flow emits, so nothing is
    // drawn before the first list arrives.
    val units by viewModel.units.collectAsState(initial = null)

    if (units.isNotNullOrEmpty()) {
        // The !! leans on the isNotNullOrEmpty check above, since a delegated property cannot be
        // smart cast; sortOrder is read as a plain property at composition time.
        NewConstructionUnits(units!!, openAd, openSortOrderSheet, viewModel.sortOrder)
    }
}

@Composable
fun NewConstructionUnits(
    units: List<UnitData>,
    openAd: (Long) -> Unit,
    openSortOrderSheet: () -> Unit,
    sortOrder: SortOrder,
) {
    Column {
        // Guards direct callers of this overload; an empty list leaves just an empty Column with
        // no title, selector or table.
        if (units.isNotEmpty()) {
            // Marking the title focusable with heading semantics lets accessibility services
            // navigate to it as a section heading.
            Text(
                text = stringResource(R.string.realestate_itempage_new_construction_units),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.warpColors.text.default,
                modifier =
                    Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingMediumSmall,
                            top = FinnTheme.dimensions.paddingMediumSmall,
                            end = FinnTheme.dimensions.paddingMediumSmall,
                            bottom = FinnTheme.dimensions.paddingXSmall,
                        ).focusable()
                        .semantics { heading() },
            )

            // The whole row is clickable, so tapping either the label or the chevron opens the
            // sort sheet.
            Row(
                modifier =
                    Modifier
                        .clickable(onClick = openSortOrderSheet)
                        .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall),
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Two spans in one Text: the sort-by prefix in the default colour, then the
                // current order's name in the link colour to show it is the value that can be
                // changed.
                Text(
                    text =
                        buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(color = FinnTheme.warpColors.text.default),
                            ) { append(stringResource(R.string.realestate_itempage_sort_by)) }
                            withStyle(
                                style = SpanStyle(color = FinnTheme.warpColors.text.link),
                            ) { append(sortOrderName(sortOrder)) }
                        },
                    style = FinnTheme.typography.body,
                    color = FinnTheme.warpColors.text.default,
                )

                Icon(
                    imageVector = Icons.Default.ExpandMore,
                    contentDescription = stringResource(R.string.realestate_itempage_choose_sort_order),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }

            // The factory inflates the container once and fills it; update runs on later
            // recompositions with the current units and openAd and refills the same view. Both
            // rely on renderTable clearing the table first, so repeated calls never stack rows.
            AndroidView(
                factory = { context ->
                    val inflater = LayoutInflater.from(context)
                    inflater
                        .inflate(R.layout.realestate_itempage_cell_object_project_units, null, false)
                        .also {
                            // Inflating with a null root means the layout's root params are not
                            // applied; AndroidView sizes the returned view itself.
                            renderTable(inflater, it.findViewById(R.id.project_units_table), units, openAd)
                        }
                },
                update = {
                    val inflater = LayoutInflater.from(it.context)
                    renderTable(inflater, it.findViewById(R.id.project_units_table), units, openAd)
                },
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
        modifier =
            Modifier
                .background(
                    color = FinnTheme.warpColors.background.default,
                    shape = RoundedCornerShape(20.dp),
                ).fillMaxWidth()
                .heightIn(min = 200.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        // One row per SortOrder constant in declaration order; a Divider goes before every row
        // except the first, so dividers sit only between rows.
        SortOrder.values().forEachIndexed { index, sortOrder ->
            if (index != 0) {
                Divider()
            }
            Row(
                modifier =
                    Modifier
                        .clickable {
                            // The order is stored before the sheet is dismissed, so it is already
                            // set when the sheet closes.
                            viewModel.sortOrder = sortOrder
                            dismissBottomSheet()
                        }.fillMaxWidth()
                        .padding(all = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Absolute.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This single flag drives the radio icon, its content description and the label
                // colour together.
                val isSelected = viewModel.sortOrder == sortOrder
                if (isSelected) {
                    Icon(
                        imageVector = Icons.Default.RadioButtonChecked,
                        contentDescription = stringResource(DnaR.string.string_selected),
                        modifier = Modifier.size(size = 20.dp),
                        tint = FinnTheme.warpColors.icon.primary,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.RadioButtonUnchecked,
                        contentDescription = stringResource(DnaR.string.string_not_selected),
                        modifier = Modifier.size(size = 20.dp),
                        tint = FinnTheme.warpColors.icon.default,
                    )
                }
                // The label is capitalized here because it stands alone, while the header shows it
                // unchanged after the sort-by prefix.
                Text(
                    text = sortOrderName(sortOrder).capitalize(),
                    style = FinnTheme.typography.body,
                    color =
                        if (isSelected) {
                            FinnTheme.warpColors.text.link
                        } else {
                            FinnTheme.warpColors.text.default
                        },
                )
            }
        }
    }
}

@Composable
fun sortOrderName(sortOrder: SortOrder) =
    when (sortOrder) {
        // Used as an expression, this when must cover every SortOrder constant, so adding a
        // constant fails to compile until it gets a label here.
        SortOrder.Name -> stringResource(R.string.realestate_itempage_sort_order_name)
        SortOrder.Size -> stringResource(R.string.realestate_itempage_sort_order_primary_size)
        SortOrder.Bedrooms -> stringResource(R.string.realestate_itempage_sort_order_bedrooms)
        SortOrder.Price -> stringResource(R.string.realestate_itempage_sort_order_total_price)
    }

/**
 * The area column title comes from the first unit only. For example, a first unit with usableAreaI
 * null and primarySize set gives the primary-size title. An empty list falls back to the
 * usable-size title, the same as the else branch.
 */
fun asAreaTypeTitle(
    context: Context,
    units: List<UnitData>,
): String = units.firstOrNull()?.let {
    when {
        it.usableAreaI != null -> context.getString(R.string.realestate_itempage_project_unit_usable_area_internal)
        it.primarySize != null -> context.getString(R.string.realestate_itempage_project_unit_primary_size)
        else -> context.getString(R.string.realestate_itempage_project_unit_usable_size)
    }
} ?: context.getString(R.string.realestate_itempage_project_unit_usable_size)

private fun renderTable(
    inflater: LayoutInflater,
    tableLayout: TableLayout,
    units: List<UnitData>,
    openAd: (Long) -> Unit,
) {
    // Clearing first makes the function safe to call repeatedly from AndroidView's update without
    // duplicating the header or rows.
    tableLayout.removeAllViews()
    // Passing tableLayout as parent with attachToRoot false applies the table's layout params
    // while leaving the add to the explicit addView below.
    val header =
        inflater.inflate(
            R.layout.realestate_itempage_cell_object_project_units_headers,
            tableLayout,
            false,
        )
    val areaSizeText = header.findViewById<TextView>(R.id.project_units_area_size)
    // The safe call skips the title when the header layout has no area-size view.
    areaSizeText?.let { textView -> textView.text = asAreaTypeTitle(tableLayout.context, units) }

    tableLayout.addView(header)

    units.forEach { unitData ->
        val tableRow =
            inflater.inflate(R.layout.realestate_itempage_cell_object_project_units_row, tableLayout, false).apply {
                // Only the name cell is clickable; tapping it passes the unit's adId to openAd.
                findViewById<TextView>(R.id.project_units_row_name)?.let { textView ->
                    textView.text = unitData.getApartmentNumberText()
                    textView.setOnClickListener { openAd.invoke(unitData.adId) }
                }
                // Floor 3 shows as "3."; a null floor leaves the cell empty.
                findViewById<TextView>(R.id.project_units_row_floor)?.let { textView ->
                    textView.text = unitData.floorNumber?.toString()?.let { "$it." } ?: ""
                }

                // The area is formatted with a square-metre suffix, or left empty when areaSize is
                // null.
                findViewById<TextView>(R.id.project_units_row_primary_size)?.let { textView ->
                    textView.text = unitData.areaSize?.let { NumberUtils.formatSquareMetersWithSuffix(it) } ?: ""
                }

                findViewById<TextView>(R.id.project_units_row_bedrooms)?.let { textView ->
                    textView.text = unitData.numberOfBedrooms.toString()
                }

                // A disposed unit shows the disposed text whatever its price; otherwise the cell
                // shows the formatted price, or nothing when totalPrice is null.
                findViewById<TextView>(R.id.project_units_row_total_price)?.let { textView ->
                    textView.text =
                        if (unitData.isDisposed)
                            context.getString(R.string.realestate_itempage_project_unit_disposed)
                        else unitData.totalPrice?.let { formatBrandCurrency(it) } ?: ""
                }
            }
        tableLayout.addView(tableRow)
        // Forces each row visible regardless of the visibility declared in the row layout.
        tableRow.visibility = View.VISIBLE
    }
}

// Shortens long apartment numbers; tablets and landscape allow more characters.
private fun UnitData.getApartmentNumberText(): String {
    // The limit is 40 characters on tablets or in landscape, and 10 otherwise.
    val maxCharacters = if (AppEnvironment.isTablet() || AppEnvironment.isLandscape()) 40 else 10
    return apartmentNumber.let {
        // Three characters are reserved for the ellipsis. For example, on a phone a 12-character
        // number keeps its first 7 characters plus "...", giving 10. A number exactly at the limit
        // is kept whole.
        if (it.length > maxCharacters) it.take(maxCharacters.minus(3)) + "..." else it
    }
}
