package no.fenrivex.android.ui.widget.result

import android.graphics.drawable.Drawable

/**
 * Config to sent in to create an [EmptyStateLayout] with content
 *
 * @param icon icon at the top. optional.
 * @param title title string at the top. optional.
 * @param description optional text under the title.
 * @param buttonConfig config for the button under the text.
 */
data class EmptyStateConfig @JvmOverloads constructor(
    val icon: Drawable? = null,
    val title: String? = null,
    val description: CharSequence? = null,
    val buttonConfig: ButtonConfig? = null,
    val alignTop: Boolean = false,
)
