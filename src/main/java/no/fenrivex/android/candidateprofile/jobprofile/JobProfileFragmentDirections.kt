/*
 * Describes the navigation action that opens the job profile CV with a chosen starting tab. The
 * companion's toJobProfileCV wraps the tab in ToJobProfileCV. Its arguments getter builds a fresh
 * Bundle on each read and stores the tab under the key defaultTab, choosing Parcelable or
 * Serializable storage from the tab's type.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab

class JobProfileFragmentDirections private constructor() {
  public data class ToJobProfileCV(
    public val defaultTab: JobProfileComponentsTab
  ) : NavDirections {
    override val actionId: Int = R.id.toJobProfileCV

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first; a Java enum implements Serializable, so an enum tab type
        // takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(JobProfileComponentsTab::class.java)) {
          result.putParcelable("defaultTab", this.defaultTab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(JobProfileComponentsTab::class.java)) {
          result.putSerializable("defaultTab", this.defaultTab as Serializable)
        } else {
          throw UnsupportedOperationException(JobProfileComponentsTab::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun toJobProfileCV(defaultTab: JobProfileComponentsTab): NavDirections =
        ToJobProfileCV(defaultTab)
  }
}
