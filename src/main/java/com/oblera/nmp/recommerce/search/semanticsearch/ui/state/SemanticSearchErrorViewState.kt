package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The error shown instead of results: a graphic with a title and a description.
 */
sealed interface SemanticSearchErrorViewState {
    @get:DrawableRes
    val errorGraphic: Int

    @get:StringRes
    val titleRes: Int

    @get:StringRes
    val descriptionRes: Int
}
