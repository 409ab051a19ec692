package no.fenrivex.android.deeplinks

/**
 * FinnMyPageIntentHandler compares these with exact, case-sensitive matching.
 */
internal val lastSegments = listOf(
    "min-finn",
    "my-page",
)
