/*
 * Builds the editor's one action, to the image sorting screen. The images are passed as a
 * Parcelable array under the key "imageItems".
 */
package no.fenrivex.recommerce.adinput.adeditor

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import no.fenrivex.recommerce.adinput.R

public class RecommerceAdInputEditorFragmentDirections private constructor() {
  private data class ToImageSorting(
    val images: Array<ImageItem>,
  ) : NavDirections {
    override val actionId: Int = R.id.toImageSorting

    /**
     * A new Bundle is built from the stored array every time arguments is read.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("imageItems", this.images)
        return result
      }
  }

  public companion object {
    public fun toImageSorting(images: Array<ImageItem>): NavDirections = ToImageSorting(images)
  }
}
