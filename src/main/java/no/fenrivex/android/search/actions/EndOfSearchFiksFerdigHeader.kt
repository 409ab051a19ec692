/*
 * Cell with no position, numbered one below CandidateProfileValueProp.
 */
package no.fenrivex.android.search.actions

object EndOfSearchFiksFerdigHeader : SearchActionCell(
    CandidateProfileValueProp.viewType - 1,
    CandidateProfileValueProp.itemId - 1
)
