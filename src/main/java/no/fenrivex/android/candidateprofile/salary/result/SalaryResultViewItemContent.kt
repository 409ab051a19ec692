/*
 * Renders one result card as a top-aligned column: a title, then either an icon or an info text,
 * then a description whose bold markup is parsed into styled text. Instances are called as
 * composables, so the constructor values fix what the card shows.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import no.fenrivex.android.candidateprofile.salary.common.parseBoldMarkupText
import theme.FinnTheme

internal class SalaryResultViewItemContent(
    private val title: String,
    private val icon: Int?,
    private val info: String,
    private val desc: String
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title, style = FinnTheme.typography.body)
            // A non-null icon shows only the image and ignores info; a null icon falls back to
            // info as strong title text. Image returns Unit, which is non-null, so the elvis
            // branch runs only when icon is null.
            icon?.let {
                Image(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = FinnTheme.dimensions.paddingSmall),
                    painter = painterResource(id = it),
                    contentDescription = null
                )
            } ?: run {
                Text(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingSmall),
                    text = info,
                    style = FinnTheme.typography.title3Strong,
                )
            }
            // The description is always shown, after whichever branch ran above.
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                text = parseBoldMarkupText(desc),
                style = FinnTheme.typography.body,
            )
        }
    }
}
