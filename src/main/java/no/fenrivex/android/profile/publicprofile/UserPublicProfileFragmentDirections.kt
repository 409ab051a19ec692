/*
 * Builds the action from the public profile fragment to the public feedback list. The constructor
 * is private, so callers use `toPublicFeedbackList`, which carries `userId` under the "userId"
 * key.
 */
package no.fenrivex.android.profile.publicprofile

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.android.profile.R

class UserPublicProfileFragmentDirections private constructor() {
  private data class ToPublicFeedbackList(
    val userId: String
  ) : NavDirections {
    override val actionId: Int = R.id.toPublicFeedbackList

    override val arguments: Bundle
      get() {
        // A new `Bundle` is built on every read of `arguments`.
        val result = Bundle()
        result.putString("userId", this@ToPublicFeedbackList.userId)
        return result
      }
  }

  companion object {
    fun toPublicFeedbackList(userId: String): NavDirections = ToPublicFeedbackList(userId)
  }
}
