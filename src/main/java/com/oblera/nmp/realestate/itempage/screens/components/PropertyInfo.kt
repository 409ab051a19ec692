/*
 * Renders a list of titled property details inside an expandable container that starts collapsed.
 * A remembered boolean is the single piece of state: Expandable reads it and its toggle callback
 * flips it. Each PropertyInfoUI becomes a Title3 heading followed by its content, drawn as HTML or
 * as plain body text depending on isHtml.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.screens.model.PropertyInfoUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.composemodifier.thenIfComposable
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
public fun PropertyInfo(modifier: Modifier = Modifier, propertyInfo: ImmutableList<PropertyInfoUI>) {
    // Held with remember, so the flag survives recomposition but not a configuration change; it
    // starts false, so the first frame is collapsed.
    var isPropertyInfoExpanded by remember { mutableStateOf(false) }

    FinnTheme {
        // The 200 dp maxHeight and the show-more label are handed to Expandable together with the
        // flag; the caller's modifier is applied only here.
        Expandable(
            expanded = isPropertyInfoExpanded,
            onToggleExpand = { isPropertyInfoExpanded = !isPropertyInfoExpanded },
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            maxHeight = 200.dp,
            showMoreText = stringResource(id = R.string.show_full_description)
        ) {
            Column(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list leaves the column empty. The inner val modifier shadows the
                // function parameter, so entries never receive the caller's modifier.
                propertyInfo.forEachIndexed { index, item ->
                    // Every entry after the first gets top spacing
                    val modifier = Modifier.thenIfComposable(index > 0) { Modifier.padding(top = WarpDimensions.space2) }
                    WarpText(
                        item.title,
                        modifier,
                        WarpTheme.colors.text.default,
                        WarpTextStyle.Title3,
                    )
                    // HTML content is styled with a View-style text appearance resource, while
                    // plain content uses WarpTextStyle.Body; both sit space1 below the title.
                    if (item.isHtml) {
                        HtmlText(
                            Modifier.padding(top = WarpDimensions.space1),
                            item.content,
                            no.fenrivex.dna.R.style.FinnType_Body,
                        )
                    } else {
                        WarpText(
                            item.content,
                            Modifier.padding(top = WarpDimensions.space1),
                            WarpTheme.colors.text.default,
                            WarpTextStyle.Body
                        )
                    }
                }
            }
        }
    }
}
