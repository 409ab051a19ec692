package no.fenrivex.nmpmessaging

/**
 * How a generic bottom sheet opens: expanded to its full height, or at the peek height.
 */
data class GenericBottomSheetDialogState(
    val expanded: Boolean,
)
