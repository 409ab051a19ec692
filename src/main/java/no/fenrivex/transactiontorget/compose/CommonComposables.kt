/*
 * Shared Compose building blocks for the transaction screens: an ad summary row with a divider, a
 * round user avatar with an optional verified badge, a clickable icon-and-label row, and two text
 * helpers. TextWithHtmlTags parses an HTML string with HtmlCompat, copies the bold, italic,
 * underline, colour and strikethrough spans it finds onto an AnnotatedString, and appends an
 * optional superscript footnote. TextWithIconPlaceholder puts an icon after link-coloured text
 * through an inline-content placeholder. Sizes, colours and typography all come from WarpTheme,
 * and the preview wraps the helpers in NMPTheme.
 */
package no.fenrivex.transactiontorget.compose

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Shows one ad as a clickable row with a thumbnail, a one-line title and a bid/price line, then
 * emits a divider after the row.
 */
@Composable
fun AdDetails(
    header: Header,
    onClick: () -> Unit
) {
    // Padding comes before clickable, so the click and ripple area lies inside the space2 padding.
    // Merged semantics let a screen reader announce the image description and texts as one
    // element.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2)
            .semantics(mergeDescendants = true) { }
            .clickable(onClick = onClick)
            .testTag("AD_DETAILS"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val adImageUrl = header.image
        // The description depends on the URL: a null URL makes the safe call yield null, and null
        // == true is false, so the no-picture text is used, as it is for an empty string.
        ImageWithNmpColorPlaceholder(
            url = adImageUrl,
            modifier = Modifier
                .size(WarpTheme.dimensions.space8)
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                ),
            contentDescription =
            if (adImageUrl?.isNotNullOrEmpty() == true) {
                stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_picture)
            } else {
                stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_no_picture)
            }
        )
        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = header.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The bid is shown only when non-null, and it gets end padding to separate it from
                // the price.
                header.bidString?.let {
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
                    )
                }
                // A non-empty bid turns the price to regular weight so the bid stays the strong
                // text. With bidString = "" the empty bid text is still emitted, but the price
                // stays BodyStrong.
                header.priceString?.let {
                    WarpText(
                        text = it,
                        style = if (header.bidString.isNotNullOrEmpty()) {
                            WarpTextStyle.Body
                        } else {
                            WarpTextStyle.BodyStrong
                        }
                    )
                }
            }
        }
    }
    // The divider is a sibling of the Row, so it sits below the row only if the caller's layout
    // stacks children vertically, and it is outside the clickable area.
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
}

/**
 * Draws the person's image cropped to a circle, with a verified badge over the corner when the
 * person is verified.
 */
@Composable
fun UserImage(
    person: Person,
    modifier: Modifier = Modifier
) {
    val profileImageSize = WarpTheme.dimensions.space7
    // Converts the display size from dp to whole pixels for Glide. For example, 40 dp at density
    // 2.5 gives 100 px. override with one value requests a square of that width and height.
    val requestSize = with(LocalDensity.current) {
        profileImageSize.toPx().toInt()
    }
    val profileImageContentDesc = stringResource(R.string.content_desc_avatar)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The same default avatar serves as the loading placeholder, the error image and the
        // preview image, so all three states look the same.
        val placeHolderRes = no.fenrivex.ui.components.R.drawable.ic_avatar_default
        val placeholder = painterResource(placeHolderRes)
        val error = painterResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default)
        GlideImage(
            imageModel = person.image,
            modifier = Modifier
                .size(profileImageSize)
                .clip(CircleShape)
                .semantics(mergeDescendants = false) {
                    // mergeDescendants is false, so the avatar description stays on the image node
                    // and is not merged with the badge's own description.
                    contentDescription = profileImageContentDesc
                },
            requestOptions = {
                RequestOptions().override(requestSize)
            },
            contentScale = ContentScale.Crop,
            placeHolder = placeholder,
            error = error,
            previewPlaceholder = placeHolderRes
        )
        // The outer Box wraps its content, so its size follows the image unless the caller's
        // modifier sets one, and BottomEnd then places the badge over the avatar's lower right
        // corner.
        if (person.isVerified) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_verified),
                    contentDescription = stringResource(R.string.content_desc_verified_user),
                    modifier = Modifier.size(WarpTheme.dimensions.space2)
                )
            }
        }
    }
}

/**
 * A padded, clickable row with a small icon followed by a label. Padding is applied before
 * clickable, so the outer padding is not part of the touch target.
 */
@Composable
fun IconWithText(title: String, iconResource: WarpIconResource, onItemClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space05
            )
            .clickable(onClick = onItemClicked),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The modifier size of space2 bounds the drawn area, whatever the icon.small size is.
        WarpIcon(
            modifier = Modifier.size(WarpTheme.dimensions.space2),
            icon = iconResource,
            size = WarpTheme.dimensions.icon.small
        )
        WarpText(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space1
            ),
            text = title
        )
    }
}

/**
 * Renders the support block in light mode with a white background and again in dark mode.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF, device = "")
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun SupportViewPreview() {
    NMPTheme {
        Column(modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2)) {
            // A plain title with a trailing space, shown above the linked version for comparison.
            WarpText(
                text = stringResource(id = R.string.offer_support_title) + " "
            )
            TextWithIconPlaceholder(
                text = stringResource(id = R.string.offer_support_title),
                iconResource = WarpIconResources.linkExternal,
                modifier = Modifier.padding(WarpTheme.dimensions.space2)
            )
            WarpText(
                text = stringResource(id = R.string.offer_support_on_register),
                style = WarpTextStyle.DetailStrong,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space5,
                    end = WarpTheme.dimensions.space5
                )
            )
        }
    }
}

/**
 * Renders HTML-formatted text through WarpText, mapping a fixed set of Android span types to
 * Compose SpanStyles. Any other tag is kept only as plain text.
 */
@Composable
fun TextWithHtmlTags(
    text: String,
    modifier: Modifier = Modifier,
    style: WarpTextStyle? = WarpTextStyle.Body,
    color: Color = WarpTheme.colors.text.default,
    contentDescription: String? = null,
    align: TextAlign? = null,
    footnote: String? = null,
) {
    // The price highlight marker is swapped for the positive text colour as an ARGB int
    val processedText =
        text.replace("tjt-price-highlight", WarpTheme.colors.text.positive.toArgb().toString())
    // Compact mode separates block elements with single line breaks, so the plain text stays
    // dense.
    val spanned = HtmlCompat.fromHtml(
        processedText,
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )
    val annotated = buildAnnotatedString {
        // The plain text of the Spanned is appended unchanged, so every span offset below maps
        // directly onto an index of the AnnotatedString.
        append(spanned.toString())

        // Spans of every type are fetched. Types that are not matched fall into the empty else
        // branches and add nothing.
        val spans = spanned.getSpans(
            0,
            spanned.length,
            Any::class.java
        )
        spans.forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            // StyleSpan carries a Typeface style constant. For example, "<b>Hi</b>" yields a BOLD
            // span over 0..2, which becomes FontWeight.Bold over 0..2. Nested <b><i> tags produce
            // two spans that add their styles separately.
            when (val htmlStyle = span as? StyleSpan) {
                null -> {}
                else ->
                    when (htmlStyle.style) {
                        Typeface.BOLD -> addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold),
                            start,
                            end
                        )

                        Typeface.BOLD_ITALIC -> addStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic
                            ),
                            start,
                            end
                        )

                        Typeface.ITALIC -> addStyle(
                            SpanStyle(fontStyle = FontStyle.Italic),
                            start,
                            end
                        )

                        else -> {}
                    }
            }
            // This check runs independently of the StyleSpan check above, so each span is tested
            // against both. A StyleSpan reaches the else branch here.
            when (span) {
                is UnderlineSpan -> {
                    addStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        start,
                        end
                    )
                }

                is ForegroundColorSpan -> {
                    // The span's colour int is treated as ARGB by Color(Int).
                    addStyle(
                        SpanStyle(color = Color(span.foregroundColor)),
                        start,
                        end
                    )
                }

                is StrikethroughSpan -> {
                    addStyle(
                        SpanStyle(textDecoration = TextDecoration.LineThrough),
                        start,
                        end
                    )
                }

                else -> {}
            }
        }
        // The footnote mark follows the text, raised like a superscript.
        footnote?.let {
            // The footnote is appended after all spans are added, and every span range ends at or
            // before spanned.length, so no HTML styling reaches the footnote.
            withStyle(SpanStyle(baselineShift = BaselineShift.Superscript)) { append(it) }
        }
    }
    // A null style or align is passed through to WarpText as-is.
    WarpText(
        text = annotated,
        modifier = modifier.semantics(mergeDescendants = false) {
            // The description is overridden only when given. Otherwise the node keeps the text
            // itself for accessibility.
            contentDescription?.let { cd ->
                this.contentDescription = cd
            }
        },
        color = color,
        style = style,
        textAlign = align
    )
}

/**
 * Shows link-coloured strong text followed by an inline icon drawn in the text flow.
 */
@Composable
fun TextWithIconPlaceholder(
    text: String,
    iconResource: WarpIconResource,
    modifier: Modifier = Modifier
) {
    val annotatedText = buildAnnotatedString {
        append(text)
        // The id must match the key of the inlineContent map. "[icon]" is the alternate text,
        // shown if no content matches the id and used by accessibility services to describe the
        // icon.
        appendInlineContent("inlineContent", "[icon]")
    }
    // The placeholder reserves a 24 sp square, which scales with the font size. The icon is drawn
    // inside it, shifted right and down by the space05 padding.
    val inlineContent = mapOf(
        "inlineContent" to InlineTextContent(
            placeholder = Placeholder(
                width = 24.sp,
                height = 24.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            WarpIcon(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space05,
                    top = WarpTheme.dimensions.space05
                ),
                icon = iconResource,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.primary
            )
        }
    )

    // Material Text is used here because it accepts the inlineContent map that fills the
    // placeholder.
    Text(
        text = annotatedText,
        modifier = modifier,
        color = WarpTheme.colors.text.link,
        inlineContent = inlineContent,
        style = WarpTheme.typography.bodyStrong
    )
}
