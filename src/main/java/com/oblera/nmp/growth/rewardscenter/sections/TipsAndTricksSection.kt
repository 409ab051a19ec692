/*
 * Renders an editorial section as a vertical list of tip cards, each with an image, an optional
 * title and an optional tappable link. TipsAndTricksSection draws the section heading, then passes
 * each article to TipItem in list order. TipItem reads the URI handler from composition and uses
 * it only when the link text is clicked.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.data.Article
import com.oblera.nmp.growth.data.EditorialSection
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun TipsAndTricksSection(
    modifier: Modifier,
    editorialSection: EditorialSection,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        WarpText(
            text = editorialSection.title,
            style = WarpTextStyle.Title3,
            modifier = Modifier.semantics(mergeDescendants = false) {
                heading()
            },
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

        // Articles appear in list order; an empty list leaves only the heading and its spacers.
        editorialSection.articles.forEach { article ->
            TipItem(article)
        }
    }
}

@Composable
fun TipItem(item: Article) {
    // The handler is read during composition because the click lambda below runs outside it and
    // cannot read composition locals.
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The mountain icon shows while the image loads, and the null content description keeps
        // screen readers from announcing the image.
        GlideImage(
            imageModel = item.imageUri,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.796875f)
                .clip(WarpTheme.shapes.roundedMedium),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            placeHolder = rememberVectorPainter(WarpIconResources.mountain.vector),
        )
        val title = item.title
        // When the title is null, both the title and its spacer are skipped.
        if (title != null) {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            TextWithHtmlTags(
                text = title,
                modifier = Modifier,
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.subtle,
            )
        }
        val action = item.actions
        // With no actions, the item has no link row; a click opens action.details.link.
        if (action != null) {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            TextWithHtmlTags(
                text = action.details.text,
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.link,
                modifier = Modifier.clickable(onClick = {
                    uriHandler.openUri(action.details.link)
                })
            )
        }
        // The trailing spacer keeps this item apart from the next one.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
    }
}
