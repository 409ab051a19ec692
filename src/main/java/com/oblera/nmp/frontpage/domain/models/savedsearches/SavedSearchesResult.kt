/*
 * Sealed root of saved searches outcomes, returned by getAllSavedSearches.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

sealed interface SavedSearchesResult
