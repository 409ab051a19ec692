package no.fenrivex.android.track.pulse

/**
 * The two privacy-preserving ids (PPIDs) of one advertising vendor; either may be missing.
 */
data class Ppids(
    val ppid1: String?,
    val ppid2: String?,
)
