/*
 * Start-positioned cell, numbered one below CandidateProfileOnboarding.
 */
package no.fenrivex.android.search.actions

object CandidateProfileValueProp : SearchActionCell(
    CandidateProfileOnboarding.viewType - 1,
    CandidateProfileOnboarding.itemId - 1L,
    SearchActionPosition.Start
)
