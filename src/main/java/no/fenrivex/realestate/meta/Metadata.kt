/*
 * Renders an ad's metadata block: a table of the ad code, an optional reference and an optional
 * last-updated time, then two borderless buttons for reporting the ad and for the safety page, and
 * a disclaimer text. The two overloads build the same layout. The first takes a MetadataModel and
 * sends button clicks to that model's own methods. The second takes a MetadataModelUI for data and
 * a MetadataActionsUI for clicks, passing the model's safeAtFinnUrl to actions.openUrl. A private
 * preview starts Koin with a date formatter factory, then composes the first overload with sample
 * data.
 */
package no.fenrivex.realestate.meta

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import java.util.Date
import java.util.Locale
import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.dna.R as DnaR
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.realestate.R
import no.fenrivex.ui.components.compose.MetadataItemModel
import no.fenrivex.ui.components.compose.MetadataTable
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import theme.FinnTheme

@Composable
fun Metadata(
    modifier: Modifier = Modifier,
    viewModel: MetadataModel,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Rows keep a fixed order and the code row is always first, so the table holds one to
        // three rows. For example, with reference null and lastUpdated set, it gets the code row
        // and the last-updated row.
        val metadataItems = buildList {
            add(MetadataItemModel(stringResource(R.string.finn_code), viewModel.adId))
            viewModel.reference?.let {
                add(MetadataItemModel(stringResource(R.string.reference), it))
            }
            // The first let gives null when lastUpdated is null, so the second let adds a row only
            // when a formatted date-and-time string is present.
            viewModel.lastUpdated?.let {
                DateUtils.toDateAndTime(it)
            }?.let {
                add(MetadataItemModel(stringResource(R.string.last_updated), it))
            }
        }

        MetadataTable(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            items = metadataItems
        )

        // The two padding calls stack, giving a small top gap above the table plus small
        // horizontal insets.
        FinnBorderlessButton(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            onClick = viewModel::reportAdClicked,
            style = ButtonStyle.Primary(ButtonSize.Medium),
            text = stringResource(R.string.report_ad),
            enabled = true
        )

        FinnBorderlessButton(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            onClick = viewModel::safeAtFinnClicked,
            style = ButtonStyle.Primary(ButtonSize.Medium),
            text = stringResource(R.string.safe_on_brand),
            enabled = true,
            iconConfig = IconConfig(
                iconResource = DnaR.drawable.ic_external_link_16dp,
                iconPlacement = IconPlacement.End,
                iconPadding = FinnTheme.dimensions.paddingMicro
            )
        )

        Text(
            text = stringResource(R.string.ad_disclaimer),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.detail
        )
    }
}

/**
 * This overload separates data from behaviour: clicks go to the actions object rather than to the
 * model.
 */
@Composable
fun Metadata(
    modifier: Modifier = Modifier,
    viewModel: MetadataModelUI,
    actions: MetadataActionsUI,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val metadataItems = buildList {
            // toString turns adId into text, because a table row takes a string value.
            add(MetadataItemModel(stringResource(R.string.finn_code), viewModel.adId.toString()))
            viewModel.reference?.let {
                add(MetadataItemModel(stringResource(R.string.reference), it))
            }
            viewModel.lastUpdated?.let {
                DateUtils.toDateAndTime(it)
            }?.let {
                add(MetadataItemModel(stringResource(R.string.last_updated), it))
            }
        }

        MetadataTable(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            items = metadataItems
        )

        FinnBorderlessButton(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            onClick = { actions.openReportAdScreen() },
            style = ButtonStyle.Primary(ButtonSize.Medium),
            text = stringResource(R.string.report_ad),
            enabled = true
        )

        FinnBorderlessButton(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            onClick = { actions.openUrl(viewModel.safeAtFinnUrl) },
            style = ButtonStyle.Primary(ButtonSize.Medium),
            text = stringResource(R.string.safe_on_brand),
            enabled = true,
            iconConfig = IconConfig(
                iconResource = DnaR.drawable.ic_external_link_16dp,
                iconPlacement = IconPlacement.End,
                iconPadding = FinnTheme.dimensions.paddingMicro
            )
        )

        Text(
            text = stringResource(R.string.ad_disclaimer),
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.detail
        )
    }
}


@PreviewLightDark
@Composable
private fun MetadataPreview() {
    val context = LocalContext.current

    // This registers a factory that builds an NmpDateFormatter with the nb-NO locale, the FINN
    // flavor and the preview context's resources, so the preview can get it from Koin.
    GlobalContext.startKoin {
        modules(
            module {
                factory {
                    NmpDateFormatter(
                        locale = Locale("nb", "NO"),
                        flavor = Flavor.FINN,
                        resources = context.resources
                    )
                }
            }
        )
    }

    FinnTheme {
        // The sample model sets all three fields and uses the current time, so every table row
        // appears in the preview.
        Metadata(
            viewModel = MetadataModel(
                adId = "295193404",
                reference = "3892448957",
                lastUpdated = Date(),
            ),
        )
    }
}
