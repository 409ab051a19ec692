package no.fenrivex.recommerce.camera

import no.fenrivex.recommerce.camera.models.CategorySuggestion
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.SuggestedAttributes

/**
 * The categories suggested for the first photo, the one the user picked and the attributes
 * suggested for it.
 */
data class CategorySuggestionState(
    val categorySuggestionsResult: CategorySuggestions,
    val isLoading: Boolean,
    val selectedCategory: CategorySuggestion? = null,
    val suggestedAttributes: SuggestedAttributes? = null,
)
