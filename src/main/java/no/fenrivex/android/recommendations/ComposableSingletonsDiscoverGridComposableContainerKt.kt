/*
 * Builds a preview of DiscoverGridComposable from three fixed real-estate items, a text header and
 * a spacer footer, each held as a composable lambda in one object. lambda_3 builds the grid and
 * takes lambda_1 as its header and lambda_2 as its footer. lambda_4 passes lambda_3 to
 * FavoritePreviewWithKoin, so lambda_4 is the outermost entry and the other three are only reached
 * through it. Because the lambdas are object properties, each is created once, when the object is
 * first used, and then shared.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image
import theme.FinnTheme

object `ComposableSingletons$DiscoverGridComposableContainerKt` {
  /**
   * Header content: one fixed line of text, passed to the grid as optionalHeader.
   */
  internal val lambda_1: @Composable () -> Unit = {
		Text("Hallo")
	}
  
  /**
   * Footer content: a gap as tall as the theme's medium padding, passed as optionalFooter.
   */
  internal val lambda_2: @Composable () -> Unit = {
		Spacer(
		modifier = Modifier.height(FinnTheme.dimensions.paddingMedium),
	)
	}
  
  /**
   * Click and favorite callbacks are empty, so tapping an item or its favorite does nothing.
   * rememberAdvertisingBannerPool is called inside this composable body, so it runs on each
   * composition of the preview. Images 1 and 2 are about 1.5:1 (1600/1068 and 1800/1200), while
   * image 3 is about 3.1:1 (1396/452). The unnamed nulls fill DiscoveryAdItem parameters by
   * position, so reordering that constructor would shift them.
   */
  internal val lambda_3: @Composable () -> Unit = {
		DiscoverGridComposable(
		contentPadding = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium),
		horizontalSpace = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
		shouldShowLabel = true,
		discoveryGroup = null,
		feedItems = persistentListOf(
			DiscoveryAdItem(
				vertical = "realestate",
				heading = "Title 1",
				image = Image(
					showDefaultCover = true,
					width = 1600,
					height = 1068,
					key = "",
					ext = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg"
				),
				null,
				location = "Oslo",
				null,
				null,
				null,
				null,
				id = "1"
	,
			),
			DiscoveryAdItem(
				vertical = "realestate",
				heading = "Title 2",
				image = Image(
					showDefaultCover = true,
					width = 1800,
					height = 1200,
					key = "",
					ext = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg"
				),
				null,
				location = "Oslo",
				null,
				null,
				null,
				null,
				id = "2"
	,
			),
			DiscoveryAdItem(
				vertical = "realestate",
				heading = "Title 3",
				image = Image(
					showDefaultCover = true,
					width = 1396,
					height = 452,
					key = "",
					ext = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png"
				),
				null,
				location = "Oslo",
				null,
				null,
				null,
				null,
				id = "3"
	,
			),
		),
		onItemClick = { },
		toggleRecommendationFavorite = { },
		isVisible = true,
		optionalHeader = lambda_1,
		optionalFooter = lambda_2,
		bannerPool = rememberAdvertisingBannerPool(),
	)
	}
  
  /**
   * Wraps the grid preview in FavoritePreviewWithKoin, with lambda_3 as the content it shows.
   */
  internal val lambda_4: @Composable () -> Unit = {
		FavoritePreviewWithKoin(lambda_3)
	}
  
}
