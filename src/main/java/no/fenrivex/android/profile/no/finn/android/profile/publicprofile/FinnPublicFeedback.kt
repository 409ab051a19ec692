package no.fenrivex.android.profile.no.finn.android.profile.publicprofile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns a lambda, so callers must invoke it on their LazyListScope to add the spacer.
 */
internal val LazyListScope.feedbackTitle: LazyListScope.() -> Unit
    get() = {
        item { Spacer(Modifier.padding(6.dp)) }
    }
