/*
 * Keeps a LazyListState in a ViewModel so a list's scroll position can outlive configuration
 * changes.
 */
package no.fenrivex.android.profile.publicprofile

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel

class PublicFeedbackViewModel : ViewModel() {
    val listState = LazyListState()
}
