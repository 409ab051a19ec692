package no.fenrivex.searchdata.marketfilter

/**
 * A market beside the searched one: one searched in the app (by its search key name) or an
 * external one opened by its link.
 */
data class Subvertical(
    val searchKey: String?,
    val label: String,
    val type: SubverticalType = SubverticalType.INTERNAL,
    val link: String? = null,
)

enum class SubverticalType {
    INTERNAL,
    EXTERNAL,
}
