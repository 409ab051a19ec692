/*
 * Cell fixed at index 1, numbered one below BapRefurbishedElectronics.
 */
package no.fenrivex.android.search.actions

object CandidateProfileOnboarding : SearchActionCell(
    BapRefurbishedElectronics.viewType - 1,
    BapRefurbishedElectronics.itemId - 1L,
    SearchActionPosition.Index(1)
)
