/*
 * Base view that hosts Compose and implements ViewLifecycleOwner, and ComposeScreen subclasses it
 * anonymously for its content.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.AbstractComposeView

public abstract class FinnComposeView(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs), ViewLifecycleOwner
