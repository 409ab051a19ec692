/*
 * Renders the third-party library screen: a toolbar with a back action sits above a scrolling list
 * that has one row per Library entry. It keeps no state of its own except the list's scroll
 * position, and it passes back, project and license taps to the lambdas the caller supplies.
 */
@file:JvmName("ThirdPartyLibrariesFragmentKt")

package no.fenrivex.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

@Composable
fun ThirdPartyLibraries(
	goBack: () -> Unit,
	projectClicked: (Library) -> Unit,
	licenseClicked: (License) -> Unit,
) {
	FinnTheme {
		Column(
			modifier = Modifier,
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			ComposeToolbar(
				title = stringResource(R.string.about_libraries_header),
				leadingIcon = IconItem.GoBack(onClick = goBack),
			)
			val listState = rememberLazyListState()
			LazyColumn(
				modifier = Modifier.fillMaxSize(),
				state = listState,
			) {
				// Each libraryName serves as the item key, so names must be distinct across
				// entries, because duplicate keys make the lazy list throw.
				items(Library.entries, key = { it.libraryName }) {
					LibraryItem(it, projectClicked, licenseClicked)
				}
			}
		}
	}
}
