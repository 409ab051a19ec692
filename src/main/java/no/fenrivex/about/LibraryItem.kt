/*
 * Renders one library entry as a composable: its name on a single line, and below it a row holding
 * a project website button with an external link icon and a button labelled with the licence name.
 * Clicks are not handled here but passed to the caller: the website button hands back the whole
 * library, the licence button only its licence. Two previews render the item with different
 * Library values and empty callbacks.
 */
package no.fenrivex.about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

/**
 * No state is kept, so the item shows only what the Library value and the two callbacks give it on
 * each recomposition.
 */
@Composable
internal fun LibraryItem(
    library: Library,
    projectClicked: (Library) -> Unit,
    licenceClicked: (License) -> Unit
) {
    Column(
    ) {
        // One line with an ellipsis keeps a long library name from wrapping. Its horizontal
        // padding is the medium size, while the row below uses the small size.
        Text(
            text = library.libraryName,
            style = FinnTheme.typography.bodyStrong,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = FinnTheme.warpColors.text.default,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingSmall)
        ) {

            // Weight 1f gives this column all the width left after the licence button is measured,
            // so the licence button sits at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                FinnBorderlessButton(
                    modifier = Modifier.wrapContentSize(),
                    style = ButtonStyle.Primary(ButtonSize.Small),
                    text = stringResource(id = R.string.about_project_website),
                    iconConfig = IconConfig(
                        iconResource = no.fenrivex.dna.R.drawable.ic_external_link_16dp,
                        iconPlacement = IconPlacement.End,
                        iconPadding = FinnTheme.dimensions.paddingMicro
                    ),
                    onClick = { projectClicked(library) }
                )
            }
            // The label comes straight from the licence name, not from a string resource, and this
            // button has no icon.
            FinnBorderlessButton(
                modifier = Modifier.wrapContentSize(),
                style = ButtonStyle.Primary(ButtonSize.Small),
                text = library.licence.licenseName,
                onClick = { licenceClicked(library.licence) }
            )
        }
    }
}

@Preview
@Composable
fun LibraryItemPreviewShort() {
    // Empty lambdas stand in for both callbacks, so clicks in the preview do nothing.
    LibraryItem(library = Library.ANDROID,
        {}, {})
}

@Preview
@Composable
fun LibraryItemPreviewLong() {
    LibraryItem(library = Library.JAVAMONEY,
        {}, {})
}
