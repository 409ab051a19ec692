package no.fenrivex.bap.util

/**
 * Check title string contains or is similar to fraud title keyword
 * @param adTitle String to Ad Title
 * @param fraudTitle String to fraud title
 * @return Boolean true or false based on string is matching with fraud title keyword
 */
fun isAdTitleSimilarToFraudKeyword(adTitle: String, fraudTitle: String): Boolean {
    val adTitleLC = adTitle.lowercase()
    // The ad title is lowercased but fraudTitle is compared as given, so the keyword should
    // already be lowercase. Each space-separated word within edit distance 2 of the keyword counts
    // as a match.
    val levenshteinDistanceList = adTitleLC.split(" ").map {
        calculateLevenshteinDistance(
            fraudTitle,
            it
        )
    }
    // Fallback for keywords split across words, e.g. "i phone" contains "iphone" once spaces are
    // removed.
    val adTitleWithoutSpace = adTitleLC.replace(" ", "")

    return if (levenshteinDistanceList.isNotEmpty() && levenshteinDistanceList.any { it <= 2 }) {
        true
    } else adTitleWithoutSpace.contains(fraudTitle)
}

private fun calculateLevenshteinDistance(s1: String, s2: String): Int {
    val m = s1.length
    val n = s2.length
    val dist = Array(m + 1) {
        IntArray(n + 1)
    }
    // initialize the dist for 0 rows
    for (r in 0..m) {
        // initialize the dist for 0 columns
        for (c in 0..n) {
            if (r == 0) {
                dist[r][c] = c
            } else if (c == 0) {
                dist[r][c] = r
            } else {
                // Cheapest of deletion, insertion or substitution; "kitten" to "sitting" gives 3.
                dist[r][c] = minOf(
                    dist[r - 1][c] + 1,
                    dist[r][c - 1] + 1,
                    dist[r - 1][c - 1] + if ((s1[r - 1] == s2[c - 1])) 0 else 1
                )
            }
        }
    }
    return dist[m][n]
}
