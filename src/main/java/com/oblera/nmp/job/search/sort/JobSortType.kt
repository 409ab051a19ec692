package com.oblera.nmp.job.search.sort

import com.oblera.nmp.android.log.NmpLog
import no.ralrizo.search.SearchKey

/**
 * The sort orders of the job search. Hidden entries are left out of the per-key sort lists, so
 * their numeric codes resolve to the default.
 */
enum class JobSortType(val visible: Boolean) {
    CLOSEST(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Nærmest"
        override fun getLegacySort(searchKey: SearchKey): Int = 99
    },
    PUBLISHED_DESC(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Publisert"
        override fun getLegacySort(searchKey: SearchKey): Int = 1
    },
    RANDOM(visible = false) {
        override fun getDescription(searchKey: SearchKey): String = "Tilfeldig"
        override fun getLegacySort(searchKey: SearchKey): Int = 7348
    },
    RELEVANCE(visible = true) {
        override fun getDescription(searchKey: SearchKey): String = "Mest relevant"
        override fun getLegacySort(searchKey: SearchKey): Int = 0
    },
    RELEVANCE_FUS(visible = false) {
        override fun getDescription(searchKey: SearchKey): String = "Mest relevant"
        override fun getLegacySort(searchKey: SearchKey): Int = 3421
    },
    ;

    abstract fun getDescription(searchKey: SearchKey): String
    abstract fun getLegacySort(searchKey: SearchKey): Int

    companion object {
        private fun legacySort(searchKey: SearchKey, value: Int): JobSort =
            entries.filter { it.visible }
                .map { JobSort(it, searchKey) }
                .firstOrNull { it.legacySortOrder == value }
                ?: default(searchKey)

        fun resolveSort(
            sortStr: String?,
            searchKey: SearchKey,
            searchParamKeys: Set<String>,
        ): JobSort {
            // Only the first comma-separated entry counts. Closest without both lat and lon, or
            // no sort at all, gives the default.
            val firstSort = sortStr?.split(",")?.firstOrNull()
            if (firstSort.isClosest() && searchParamKeys.isMissingLatOrLon() || firstSort == null) return default(searchKey)
            return try {
                // A number is taken as a legacy code; anything else must match an entry name.
                firstSort.toIntOrNull()?.let { legacySort(searchKey, it) }
                    ?: JobSort(valueOf(firstSort), searchKey)
            } catch (e: Exception) {
                NmpLog.w(this, "Could not resolve sort: $sortStr with searchKey $searchKey")
                default(searchKey)
            }
        }

        private fun String?.isClosest() = (this == "99") || this == CLOSEST.name

        private fun Set<String>.isMissingLatOrLon() = !(contains("lat") && contains("lon"))

        fun default(searchKey: SearchKey): JobSort = JobSort(RELEVANCE, searchKey)
    }
}
