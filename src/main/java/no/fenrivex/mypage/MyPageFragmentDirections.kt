package no.fenrivex.mypage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.MypageGraphDirections

/**
 * The actions from My page: its own to settings and to the user's reviews, and the graph's.
 */
class MyPageFragmentDirections private constructor() {
  companion object {
    fun toSettings(): NavDirections = ActionOnlyNavDirections(com.oblera.nmp.R.id.toSettings)

    fun toPrivateFeedbackList(): NavDirections =
        ActionOnlyNavDirections(com.oblera.nmp.R.id.toPrivateFeedbackList)

    fun toFavoriteFolders(): NavDirections = MypageGraphDirections.toFavoriteFolders()
  }
}
