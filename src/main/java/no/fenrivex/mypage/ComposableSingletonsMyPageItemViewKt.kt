/*
 * Renders a sample column of two MyPageItemView rows with no-op click handlers; only the second
 * passes false as its third argument.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMyPageItemViewKt {
  val sampleMyPageItems: @Composable () -> Unit = {
    Column {
      MyPageItemView(MyPageItem(MyPageItemId.SAVED_SEARCHES, R.string.mypage_saved_searches,
          "Du har 6 lagrede søk"), { })
      MyPageItemView(MyPageItem(MyPageItemId.FOLLOW_PAGE, R.string.mypage_follow_page,
          "Kommer snart"), { }, false)
    }
  }
}
