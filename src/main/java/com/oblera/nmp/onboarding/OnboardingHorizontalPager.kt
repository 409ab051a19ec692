/*
 * Shows a swipeable set of onboarding pages, one per OnboardingItem, each with an image, a centred
 * title and an HTML body. Each page reports its vertical, index and resolved title through
 * onViewPage. fromHtml turns the body into an AnnotatedString whose link characters carry "URL"
 * annotations. The ClickableText handler reads those annotations back at the tapped offset to open
 * the link. The pager's count is items.size, so page is always a valid index into items.
 */
package com.oblera.nmp.onboarding

import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.core.text.HtmlCompat
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils
import theme.FinnTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    items: List<OnboardingItem>,
    onViewPage: (pageName: PulseVerticalHelper.Vertical, index: Int, page: String) -> Unit
) {
    HorizontalPager(
        count = items.size, modifier = modifier,
        state = pagerState, verticalAlignment = Alignment.Top
    ) { page ->

        val currentPage = stringResource(id = items[page].title)
        val vertical = items[page].vertical
        // Keyed on page, this runs when the page's content enters composition and not on each
        // recomposition, so a page is reported again only after it leaves composition and comes
        // back.
        LaunchedEffect(page) {
            onViewPage.invoke(vertical, page, currentPage)
        }
        Column(
            Modifier
                .padding(horizontal = OnboardingPagerSizes.horizontalPadding)
                .padding(bottom = OnboardingPagerSizes.bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = items[page].image),
                contentDescription = stringResource(items[page].imageDescription),
                modifier = Modifier
                    .height(OnboardingPagerSizes.imageHeight)
                    .width(OnboardingPagerSizes.imageWidth)
            )
            Text(
                text = stringResource(id = items[page].title),
                modifier = Modifier.padding(top = OnboardingPagerSizes.titleTopPadding),
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong
            )

            // Only URLSpan formatting survives this conversion, so other HTML styling in the body
            // resource is dropped.
            val body = fromHtml(
                stringResource(id = items[page].body),
                FinnTheme.colors.textAction
            )

            val context = LocalContext.current

            ClickableText(
                text = body,
                modifier = Modifier.padding(top = OnboardingPagerSizes.bodyTopPadding),
                style = FinnTheme.typography.body.copy(textAlign = TextAlign.Center),
                onClick = { offset ->
                    body.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { stringAnnotation ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stringAnnotation.item))
                        // A tap outside a link finds no annotation and does nothing; a tap on a
                        // link passes an ACTION_VIEW intent for its URL to
                        // ActivityUtils.safeStartActivity.
                        ActivityUtils.safeStartActivity(context,intent)
                    }
                }
            )
        }
    }
}

/**
 * Rebuilds the Spanned one character at a time, so each link character gets its own "URL"
 * annotation and, when linkColor is not null, a colour style. For "Read <a href="u">more</a>",
 * each of the four characters of "more" gets an annotation with item "u".
 */
private fun fromHtml(htmlString: String, linkColor: Color?): AnnotatedString {

    val spanned = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT)

    return buildAnnotatedString {
        var i = 0
        // i++ compares the old value and then increments, so each pass covers start = i - 1 to end
        // = i; with a length of 3, the passes cover 0..1, 1..2 and 2..3.
        while (i++ < spanned.length) {

            val start = i - 1
            val end = i
            val span = spanned.getSpans(start, end, Any::class.java)

            // Appending one character per pass keeps the annotated-string offsets equal to the
            // Spanned offsets used for start and end.
            append(spanned[start])

            span.forEach {
                when (it) {
                    is URLSpan -> {
                        val url = it.url
                        addStringAnnotation(
                            "URL",
                            url,
                            start,
                            end
                        )
                        if (linkColor != null) {
                            this.addStyle(
                                style = SpanStyle(
                                    color = linkColor,
                                ),
                                start = start,
                                end = end,
                            )
                        }
                    }
                    else -> {}
                }
            }
            // After the increment in the condition, i already equals end, so this assignment
            // leaves the count unchanged.
            i = end
        }
    }
}
