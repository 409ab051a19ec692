/*
 * Caches four composable lambdas. Two render LargeImage for a given string at heights of 200 dp
 * and 342 dp. The third renders RealEstateLarge for a sold homes listing built from hard-coded
 * fields. The fourth wraps the third in the theme, so Lambda4 leads through Lambda3 to the listing
 * card.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.SearchKey
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import theme.FinnTheme

object `ComposableSingletons$RealEstateLargeComposablesKt` {
  /**
   * The string's change state is resolved first, and the call is skipped only when nothing changed
   * and the composer is skipping.
   */
  @JvmField
  var lambda_1: Function3<String, Composer, Int, Unit> =
    composableLambdaInstance(1633497985, false) { viewPager: String,
                                                  composer: Composer,
                                                  flags: Int ->
      var dirty = flags
      // If the caller left the string's bits unset, the composer is asked directly and records 4
      // for a changed string or 2 for an unchanged one.
      if ((dirty and 0xe) == 0) {
        dirty = dirty or if (composer.changed(viewPager)) 4 else 2
      }
      // For example, an unchanged string records 2, and if the masked flags then equal 18 while
      // the composer is skipping, the image is not redrawn.
      if ((dirty and 0x5b) != 18 || !composer.skipping) {
        // Only the string's 0xe change bits are carried into the call.
        LargeImage(viewPager, 200.dp, composer, dirty and 0xe or 0x30)
      } else {
        composer.skipToGroupEnd()
      }
    } as Function3<String, Composer, Int, Unit>

  val Lambda1: Function3<String, Composer, Int, Unit> @JvmName("getLambda_1\$realestate_search_finnRelease")
  get() = lambda_1

  @JvmField
  var lambda_2: Function3<String, Composer, Int, Unit> =
    composableLambdaInstance(1784822426, false) { viewPager: String,
                                                  composer: Composer,
                                                  flags: Int ->
      var dirty = flags
      if ((dirty and 0xe) == 0) {
        dirty = dirty or if (composer.changed(viewPager)) 4 else 2
      }
      if ((dirty and 0x5b) != 18 || !composer.skipping) {
        // Same flow as lambda_1, with a taller 342 dp image.
        LargeImage(viewPager, 342.dp, composer, dirty and 0xe or 0x30)
      } else {
        composer.skipToGroupEnd()
      }
    } as Function3<String, Composer, Int, Unit>

  val Lambda2: Function3<String, Composer, Int, Unit> @JvmName("getLambda_2\$realestate_search_finnRelease")
  get() = lambda_2

  @JvmField
  var lambda_3: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1775869408, false) { composer: Composer, flags: Int ->
      if ((flags and 0xb) != 2 || !composer.skipping) {
        // Bookmark clicks are ignored and there is no logo URL, so the card shows only fixed text,
        // one tag and a warning ribbon.
        RealEstateLarge(
          searchResultItem = SearchResultComposeItem(
            0L,
            searchId = SearchKey.SEARCH_ID_REALESTATE_HOMES,
            searchCategoryName = "Barbies Drømmehus",
            address = "Sunset Boulevard 101, 90210 Beverly Hills",
            tags = listOf("sold"),
            infoBoxLabel = "Supermegler AS",
            infoBoxValue = listOf("100 m²", "2 080 000 kr"),
            infoBoxFooter = "Totalpris: 2 133 170 kr",
            logoUrl = null,
            ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
            descriptionItems = "Tomannsbolig • Eier (Selveier) • 3 soverom",
          ),
          onBookmarkClicked = {},
          composer,
          54
        )
      } else {
        composer.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  val Lambda3: Function2<Composer, Int, Unit> @JvmName("getLambda_3\$realestate_search_finnRelease")
  get() = lambda_3

  @JvmField
  var lambda_4: Function2<Composer, Int, Unit> =
    composableLambdaInstance(1286852121, false) { composer: Composer, flags: Int ->
      if ((flags and 0xb) != 2 || !composer.skipping) {
        // Lambda3 is passed as content and null fills the first two parameters. lambda_3 is
        // declared earlier, so it is already initialized when this is read.
        FinnTheme(null, null, Lambda3, composer, 384, 3)
      } else {
        composer.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  val Lambda4: Function2<Composer, Int, Unit> @JvmName("getLambda_4\$realestate_search_finnRelease")
  get() = lambda_4
}
