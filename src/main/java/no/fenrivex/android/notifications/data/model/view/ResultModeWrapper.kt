package no.fenrivex.android.notifications.data.model.view

import no.fenrivex.android.ui.widget.result.FinnResultLayout

/**
 * What a page's result layout shows, with the extra text for an error.
 */
data class ResultModeWrapper(
    val mode: FinnResultLayout.FinnResultLayoutMode,
    val appendText: String? = null,
)
