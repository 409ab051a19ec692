/*
 * Shows the legal information for a search, or reports an error and leaves when that text is
 * unavailable. The result decides the path. A Left sends an exception and calls goBack. A Right
 * shows a fixed toolbar with a back icon above a scrolling column. That column holds a title and
 * then, for each section, a bold heading followed by its body. The same goBack callback serves
 * both the error path and the toolbar icon.
 */
package no.fenrivex.android.search.actions.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import arrow.core.Either

import no.fenrivex.android.search.R
import com.oblera.nmp.foundation.search.legal.LegalText
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import no.ralrizo.search.SearchKey

import theme.FinnTheme

@Composable
fun SearchLegalContainer(
    searchKey: SearchKey,
    goBack: () -> Unit,
    result: Either<IllegalStateException, LegalText>
) {
    when (result) {
        is Either.Left -> {
            // The Left's own exception is not forwarded. The reported exception carries only the
            // searchKey in its message.
            AssertUtils.sendException(IllegalStateException("Opening legal screen with invalid search key $searchKey"))
            goBack()
        }
        is Either.Right -> {
            // Remembering the scroll state keeps the reading position across recompositions.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .background(FinnTheme.warpColors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ComposeToolbar(
                    leadingIcon = IconItem.GoBack(onClick = goBack)
                )
                // Only this inner column scrolls, so the toolbar above it stays in place while
                // long legal text moves.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.legal_title),
                        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                        style = FinnTheme.typography.title3Strong,
                    )
                    // Section titles and bodies are string resource ids, resolved here in list
                    // order. An empty sections list leaves only the screen title.
                    result.value.sections.forEach { section ->
                        Text(
                            text = stringResource(section.title),
                            modifier = Modifier,
                            style = FinnTheme.typography.bodyStrong,
                        )
                        // A micro top padding keeps the body close to its heading. A medium-large
                        // bottom padding separates it from the next section.
                        Text(
                            text = stringResource(section.body),
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMicro)
                                .padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
                            style = FinnTheme.typography.body,
                        )
                    }
                }
            }
        }
    }
}
