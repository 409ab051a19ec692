/*
 * Turns a KeyInfoModel into label and value rows and lays them out in a column. KeyInfo resolves
 * every label, suffix and yes/no text from string resources and hands them to the model, which
 * builds the InfoData rows. The rows are then grouped into lines, and Info draws each row. The
 * only tap target is found by comparing each row's label with the property situation string.
 */
package no.fenrivex.realestate.keyinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import no.fenrivex.realestate.R

import theme.FinnTheme

/**
 * The key information of a real-estate ad as label and value rows, two to a line on tablets. The
 * property situation row is a link; tapping it calls [click].
 */
@Composable
fun KeyInfo(
    modifier: Modifier = Modifier,
    data: KeyInfoModel,
    isTablet: Boolean,
    click: () -> Unit,
) {
    // Every text the rows need is passed in already localised, so the model reads no resources
    // itself. The energy label's colours come from the model's own energyColor rather than from a
    // colour map.
    val rows = data.getHeadingAnnotatedList(
        propertySituationLabel = stringResource(R.string.property_situation),
        propertyTypeLabel = stringResource(R.string.keyinfo_property_type),
        ownershipTypeLabel = stringResource(R.string.keyinfo_ownership_type),
        noOfBedroomsLabel = stringResource(R.string.no_of_bedrooms),
        primarySizeLabel = stringResource(R.string.primary_size),
        usableSizeLabel = stringResource(R.string.usable_size),
        usableAreaILabel = stringResource(R.string.usable_area_i),
        usableAreaBLabel = stringResource(R.string.usable_area_b),
        usableAreaELabel = stringResource(R.string.usable_area_e),
        usableAreaISuffix = stringResource(R.string.usable_area_i_suffix),
        usableAreaBSuffix = stringResource(R.string.usable_area_b_suffix),
        usableAreaESuffix = stringResource(R.string.usable_area_e_suffix),
        openAreaSuffix = stringResource(R.string.open_area_suffix),
        usableOpenLabel = stringResource(R.string.usable_open),
        areaLabel = stringResource(R.string.keyinfo_area),
        floorLabel = stringResource(R.string.keyinfo_floor),
        constructionYearLabel = stringResource(R.string.keyinfo_construction_year),
        energyLabelLabel = stringResource(R.string.keyinfo_energy_label),
        roomsLabel = stringResource(R.string.keyinfo_rooms),
        renovatedYearLabel = stringResource(R.string.keyinfo_renovated_year),
        hasLettingUnitLabel = stringResource(R.string.keyinfo_letting_unit),
        plotAreaLabel = stringResource(R.string.plot_area),
        plotAreaFeeLabel = stringResource(R.string.plot_area_fee_label),
        plotAreaFeeSuffix = stringResource(R.string.keyinfo_plot_area_fee_suffix),
        plotLeaseholdYearLabel = stringResource(R.string.plot_area_leasehold_year_label),
        floorAreaLabel = stringResource(R.string.floor_area),
        grossAreaLabel = stringResource(R.string.keyinfo_gross_area),
        ownershipInsuranceLabel = stringResource(R.string.keyinfo_ownership_insurance),
        yes = stringResource(R.string.keyinfo_yes),
        no = stringResource(R.string.keyinfo_no),
        areaUnits = stringResource(R.string.area_units),
        energyLabelColors = null,
        energyLabelColorReadout = data.energyColor,
        officeSpacesLabel = stringResource(R.string.keyinfo_office_spaces),
        acquisitionLabel = stringResource(R.string.keyinfo_acquisition),
        rentalIncomeLabel = stringResource(R.string.keyinfo_rental_income),
        plotAreaOwnedLabel = stringResource(R.string.keyinfo_plot),
        plotAreaOwnedSuffix = stringResource(R.string.plot_area_owned),
        plotAreaLeaseSuffix = stringResource(R.string.plot_area_not_owned),
        plotOwnedSuffix = stringResource(R.string.plot_area_owned),
        plotLeaseSuffix = stringResource(R.string.plot_area_not_owned),
        timespanFromLabel = stringResource(R.string.keyinfo_timespan_from),
        timespanToLabel = stringResource(R.string.keyinfo_timespan_to),
        animalsAllowedLabel = stringResource(R.string.keyinfo_animals_allowed),
        furnishingLabel = stringResource(R.string.keyinfo_furnishing),
    )
    // This must be the same resource as propertySituationLabel above, since the clickable row is
    // found by matching this text against each row's label.
    val situationLabel = stringResource(R.string.property_situation)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // On tablets rows go two per line, otherwise one; with five rows a tablet shows lines of
        // 2, 2 and 1.
        rows.chunked(if (isTablet) 2 else 1).forEach { line ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Each row gets weight 1f, so both rows of a line share the width equally and a
                // lone row on the last line spans the full width.
                line.forEach { info ->
                    val rowModifier = Modifier.weight(1f).padding(end = 8.dp)
                    // Any row whose label equals the situation text gets the click; every other
                    // row is plain.
                    Info(
                        modifier = if (info.label == situationLabel) rowModifier.clickable(onClick = click) else rowModifier,
                        infoData = info,
                    )
                }
            }
        }
    }
}

/**
 * Draws one row as a small detail label above its value in bold body text.
 */
@Composable
fun Info(modifier: Modifier, infoData: InfoData) {
    Column(modifier = modifier) {
        Text(text = infoData.label, style = FinnTheme.typography.detail)
        // Without a text colour the value falls back to the style's colour. The background is set
        // before the padding, so a given colour extends 4 dp past the text on each side.
        Text(
            text = infoData.value,
            style = FinnTheme.typography.bodyStrong,
            color = infoData.textColor ?: Color.Unspecified,
            modifier = infoData.backgroundColor?.let { Modifier.background(it).padding(horizontal = 4.dp) } ?: Modifier,
        )
    }
}
