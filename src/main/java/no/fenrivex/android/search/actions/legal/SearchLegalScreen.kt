/*
 * Shows the legal text for a search key as a Compose screen inside the app theme. The search key
 * is a Jackson-mapped field, so the screen can be rebuilt from JSON. The text factory is injected
 * lazily through Koin on first access. Back navigation goes through the navigator found from the
 * current context.
 */
package no.fenrivex.android.search.actions.legal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.search.legal.SearchLegalTextFactory
import no.ralrizo.search.SearchKey
import org.koin.core.component.inject
import theme.FinnTheme

class SearchLegalScreen @JsonCreator constructor(
    @field:JsonProperty
    private val searchKey: SearchKey
): ComposeScreen<SearchLegalScreen>() {
    private val legalTextFactory: SearchLegalTextFactory by inject()

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        // Recomputed only when searchKey changes, not on every recomposition.
        val searchLegalText = remember(searchKey) {
            legalTextFactory.getLegalText(searchKey = searchKey)
        }

        FinnTheme {
            SearchLegalContainer(searchKey = searchKey,
                goBack = {
                    getNavigator(context = context).goBack(context)
                },
                result = searchLegalText
            )
        }
    }
}
