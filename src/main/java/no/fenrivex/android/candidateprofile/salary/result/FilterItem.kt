package no.fenrivex.android.candidateprofile.salary.result

/**
 * One salary filter: its id as sent to the server, the text shown, and its state.
 */
data class FilterItem(
    val category: FilterCategory,
    val filterId: String,
    val value: String,
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false,
)
