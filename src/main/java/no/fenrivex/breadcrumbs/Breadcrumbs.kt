/*
 * Renders breadcrumb trails in two ways. Breadcrumbs hosts a view-based BreadcrumbsLayout through
 * AndroidView for BreadcrumbData lists. BreadcrumbsCompose lays out BreadcrumbUI labels as
 * clickable link-coloured text in a wrapping FlowRow, with slashes between them. A preview shows
 * five items in light and dark themes and at scaled font sizes.
 */
package no.fenrivex.breadcrumbs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun Breadcrumbs(modifier: Modifier = Modifier, list: List<BreadcrumbData>?) {
    // A null list renders nothing at all, not even an empty layout.
    list ?: return
    AndroidView(
        factory = { context ->
            BreadcrumbsLayout(context).apply {
                // factory runs only when the view is created; update applies later lists.
                setBreadcrumbs(list)
            }
        },
        update = { view -> view.setBreadcrumbs(list) },
        modifier = modifier.wrapContentHeight(),
    )
}

@Composable
fun BreadcrumbsCompose(
    modifier: Modifier = Modifier,
    breadcrumbs: ImmutableList<BreadcrumbUI>,
    onClick: (BreadcrumbUI) -> Unit,
) {
    FlowRow(modifier = modifier) {
        // remember is keyed on onClick and task, so each item keeps the same click lambda across
        // recompositions until either of them changes.
        breadcrumbs.forEachIndexed { idx, task ->
            val onClickAction = remember(onClick, task) { { onClick(task) } }
            // Each label gets its own remembered interaction source and a ripple as its click
            // indication.
            WarpText(
                text = task.label,
                modifier =
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClickAction,
                ),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.BodyStrong,
            )

            // Separators go only between items: three items show label / label / label, and an
            // empty or single-item list shows none.
            if (idx < breadcrumbs.lastIndex) {
                WarpText(
                    text = "/",
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space025),
                    color = WarpTheme.colors.text.subtle,
                )
            }
        }
    }
}

@PreviewFontScale
@PreviewLightDark
@Composable
private fun BreadcrumbsPreview() {
    NMPTheme {
        // Empty page values are enough here because the preview's click does nothing.
        BreadcrumbsCompose(
            breadcrumbs =
            persistentListOf(
                BreadcrumbUI(label = "Breadcrumb 1", page = ""),
                BreadcrumbUI(label = "Breadcrumb 2", page = ""),
                BreadcrumbUI(label = "Breadcrumb 3", page = ""),
                BreadcrumbUI(label = "Breadcrumb 4", page = ""),
                BreadcrumbUI(label = "Breadcrumb 5", page = ""),
            ),
            onClick = { },
        )
    }
}
