/*
 * Wraps one label string into a row-scoped composable that shows the text followed by a
 * right-pointing chevron, for use as the content of a row-based container.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.dna.R
import theme.FinnTheme

internal class ExploreItemContent(private val exploreItem: String) {

    /**
     * Built once per instance and read as a property; both children use wrapContentSize, so the
     * row's own arrangement decides spacing, and the chevron has no content description.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = exploreItem,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.captionStrong
        )
        Image(
            modifier = Modifier.wrapContentSize(),
            painter = painterResource(id = R.drawable.finn_chevron_right),
            contentDescription = null
        )
    }
}
