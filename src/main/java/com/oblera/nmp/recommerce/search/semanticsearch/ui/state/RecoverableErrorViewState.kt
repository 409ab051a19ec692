package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.fenrivex.dna.R

/**
 * Has two button texts. The plain R import is no.fenrivex.dna.R, so the graphic and secondary text
 * come from there, and the primary from the search module.
 */
data class RecoverableErrorViewState(
    @DrawableRes override val errorGraphic: Int = R.drawable.nmp_error_graphic,
    @StringRes override val titleRes: Int = com.oblera.nmp.recommerce.search.R.string.recommerce_semantic_search_error_title_recoverable,
    @StringRes override val descriptionRes: Int = com.oblera.nmp.recommerce.search.R.string.recommerce_semantic_search_error_description_recoverable,
    @StringRes val primaryButtonTextRes: Int = com.oblera.nmp.recommerce.search.R.string.recommerce_semantic_search_error_button,
    @StringRes val secondaryButtonTextRes: Int = R.string.branded_recommerce_go_back_to_search,
) : SemanticSearchErrorViewState
