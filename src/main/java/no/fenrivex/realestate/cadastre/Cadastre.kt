/*
 * Renders the identifiers held in a CadastreData as a heading followed by one "label: value" line
 * for each field that is not null, in a fixed order. Cadastre builds the column and calls
 * CadastreItem once per present field, and CadastreItem formats and styles that single line.
 */
package no.fenrivex.realestate.cadastre

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import no.fenrivex.realestate.R

import theme.FinnTheme

/**
 * Null fields are skipped rather than shown empty, so when every field is null only the heading
 * appears. The caller's modifier applies to the outer column only, not to the individual lines.
 */
@Composable
fun Cadastre(
    modifier: Modifier = Modifier,
    data: CadastreData,
) {
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading is always shown, whether or not any field has a value.
        Text(
            text = stringResource(R.string.cadastre_info),
            modifier = Modifier
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth(),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start
        )

        // The order of these blocks sets the display order; moving one moves its line on screen.
        data.apartmentNumber?.let {
            CadastreItem(label = stringResource(R.string.apartment_number), value = it)
        }
        data.municipalityNumber?.let {
            CadastreItem(label = stringResource(R.string.municipality_number), value = it)
        }
        data.landNumber?.let {
            CadastreItem(label = stringResource(R.string.land_number), value = it)
        }
        data.titleNumber?.let {
            CadastreItem(label = stringResource(R.string.title_number), value = it)
        }
        data.sectionNumber?.let {
            CadastreItem(label = stringResource(R.string.section_number), value = it)
        }
        data.leaseholdNumber?.let {
            CadastreItem(label = stringResource(R.string.leasehold_number), value = it)
        }
        data.housingCooperativeName?.let {
            CadastreItem(label = stringResource(R.string.housing_cooperative_name), value = it)
        }
        data.housingCooperativeOrgNr?.let {
            CadastreItem(label = stringResource(R.string.housing_cooperative_org_nr), value = it)
        }
        data.partOwnershipNumber?.let {
            CadastreItem(label = stringResource(R.string.housing_cooperative_part_ownership_nr), value = it)
        }
    }
}

/**
 * Joins label and value with a colon and a space, so "Land number" and "12" gives "Land number:
 * 12". An empty value still prints "Land number: ".
 */
@Composable
fun CadastreItem(modifier: Modifier = Modifier, label: String, value: String) {
    Text(
        text = "$label: $value",
        modifier = modifier.fillMaxWidth(),
        style = FinnTheme.typography.body,
        textAlign = TextAlign.Start
    )
}
