/*
 * Builds NavDirections for the ad editor graph in the same way as the create-ad directions. Each
 * companion function puts its arguments into a Bundle under fixed key names and pairs the bundle
 * with an action id.
 */
package no.fenrivex.adinput

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

/**
 * Actions of the ad editor graph (res/navigation/editor_graph.xml).
 */
public class EditorGraphDirections private constructor() {
  public companion object {
    public fun toImageSorting(imageItems: Array<out ImageItem>): NavDirections =
        Action(R.id.toImageSorting, bundleOf("imageItems" to imageItems))

    /**
     * All four arguments are required and non-null, so every key always holds a value.
     */
    public fun toAdinputSmidig(
      adId: Long,
      adType: AdInType,
      productsUrl: String,
      page2Url: String
    ): NavDirections = Action(R.id.toAdinputSmidig,
        bundleOf("adId" to adId, "adType" to adType, "productsUrl" to productsUrl, "page2Url" to page2Url))

    /**
     * Shares its name with the create-ad action but uses the toEditorPublishChoices id and a
     * choicesUrl key instead of adRevision.
     */
    public fun toPublishChoices(adId: Long, adType: AdInType, choicesUrl: String): NavDirections =
        Action(R.id.toEditorPublishChoices, bundleOf("adId" to adId, "adType" to adType, "choicesUrl" to choicesUrl))
  }

  private data class Action(
    public override val actionId: Int,
    public override val arguments: Bundle
  ) : NavDirections
}
