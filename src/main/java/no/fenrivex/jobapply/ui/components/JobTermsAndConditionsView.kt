/*
 * Renders the legal notices for a job application as short lines of text, each with one tappable
 * link that opens its URL through an ACTION_VIEW intent. TermsAndConditionsView is the entry
 * point: it stacks an optional terms block and an optional privacy block, then ends with a spacer.
 * Both blocks pass each link description to BuildAnnotatedString, which builds the styled text,
 * tags the link span with its URL and maps taps back to that tag. The previews run sample data
 * through the same composables.
 */
package no.fenrivex.jobapply.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.jobapply.data.model.responses.PrivacyPolicy
import no.fenrivex.jobapply.data.model.responses.TermsAndConditions
import no.fenrivex.jobapply.data.model.responses.TermsAndConditionsLink
import theme.FinnTheme

@Composable
fun TermsAndConditionsView(
    modifier: Modifier = Modifier,
    conditions: TermsAndConditions?,
    policy: PrivacyPolicy?
) {
    // When neither section is present, nothing is emitted, not even the bottom spacer, so the view
    // takes up no space.
    if (conditions == null && policy == null) return

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        conditions?.let {
            JobTermsAndConditionsView(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                termsAndConditions = it
            )
        }

        policy?.let {
            JobPrivacyPolicyView(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                privacyPolicy = it
            )
        }

        // The spacer always follows the blocks, so content below keeps medium spacing whichever of
        // the two blocks appeared.
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
    }
}

@Composable
fun JobTermsAndConditionsView(
    modifier: Modifier = Modifier,
    termsAndConditions: TermsAndConditions
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // easyApply is read without a null check, but its line appears only when prefixText is
        // present. A missing suffix becomes an empty string.
        termsAndConditions.easyApply.prefixText?.let {
            BuildAnnotatedString(
                prefixText = it,
                suffixText = termsAndConditions.easyApply.suffixText ?: "",
                url = termsAndConditions.easyApply.url,
                urlText = termsAndConditions.easyApply.urlText
            )
        }

        // The ats line is optional and gets a small top padding so it sits apart from the line
        // above it.
        termsAndConditions.ats?.let {
            BuildAnnotatedString(
                prefixText = it.prefixText ?: "",
                suffixText = it.suffixText ?: "",
                url = it.url,
                urlText = it.urlText,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        }
    }
}

/**
 * Despite its name, this emits the text composable itself. The layout is the prefix, a space, the
 * link text, then the suffix with no separator, so prefix "Read more", urlText "here" and suffix
 * "." read "Read more here.".
 */
@Composable
private fun BuildAnnotatedString(
    prefixText: String?,
    suffixText: String?,
    url: String,
    urlText: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val annotatedText = buildAnnotatedString {
        withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.default)) {
            append("$prefixText ")
        }
        // The url doubles as the annotation tag so the click handler can find it
        pushStringAnnotation(tag = url, annotation = url)
        withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
            append("$urlText")
        }
        // pop closes the URL annotation, so the suffix appended afterwards falls outside the
        // clickable range. Without it, taps on the suffix would open the link too.
        pop()
        suffixText?.let { text ->
            withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.default)) {
                append(text)
            }
        }
    }
    // The click handler queries annotations with start and end both set to the tapped offset. Only
    // a tap inside the annotated link text returns a match, and taps on the prefix or suffix find
    // nothing and do nothing.
    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = WarpTheme.typography.caption,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = url,
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                NmpLog.i("JobTermsAndConditionsView", "Opening URL: $url")
                // The view intent is built from the same url used as the annotation tag, and it is
                // launched with the context taken from the composition.
                ActivityUtils.safeStartActivity(
                    context,
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            }
        }
    )
}

@Composable
fun JobPrivacyPolicyView(
    modifier: Modifier = Modifier,
    privacyPolicy: PrivacyPolicy
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The privacy block renders only its optional ats line, with no padding of its own, since
        // the caller already pads the block's top.
        privacyPolicy.ats?.let {
            BuildAnnotatedString(
                prefixText = it.prefixText ?: "",
                suffixText = it.suffixText ?: "",
                url = it.url,
                urlText = it.urlText,
                modifier = Modifier
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewJobTermsAndConditionsViewForJEA() {
    // One link description is given and the other argument is null, so this preview shows a single
    // line.
    val termsAndConditionsMock = TermsAndConditions(
        TermsAndConditionsLink(
            "Når du sender søknaden, blir arbeidsgiveren ansvarlig for videre behandling. Les mer om hvordan Markedsplassen lagrer din CV og søknad",
            ".",
            "https://www.marketplace.example",
            "her"
        ), null
    )
    FinnTheme {
        JobTermsAndConditionsView(termsAndConditions = termsAndConditionsMock)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewJobPrivacyPolicyView() {
    val privacyPolicyMock =
        PrivacyPolicy(
            TermsAndConditionsLink(
                "Denne arbeidsgiveren bruker også en tredjepart for behandling av søknader – les deres vilkår",
                ".",
                "https://www.marketplace.example",
                "her"
            )
        )
    FinnTheme {
        JobPrivacyPolicyView(privacyPolicy = privacyPolicyMock)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewJobTermsAndConditionsViewForJEAandATS() {
    // Both arguments are filled, so this preview shows two lines stacked with the small padding
    // between them.
    val termsAndConditionsMock = TermsAndConditions(
        TermsAndConditionsLink(
            "Når du sender søknaden, blir arbeidsgiveren ansvarlig for videre behandling. Les mer om hvordan Markedsplassen lagrer din CV og søknad",
            ".",
            "https://www.marketplace.example",
            "her"
        ),
        TermsAndConditionsLink(
            "Denne arbeidsgiveren bruker også en tredjepart for behandling av søknader – les deres vilkår",
            ".",
            "https://www.marketplace.example",
            "her"
        )
    )
    FinnTheme {
        JobTermsAndConditionsView(termsAndConditions = termsAndConditionsMock)
    }
}
