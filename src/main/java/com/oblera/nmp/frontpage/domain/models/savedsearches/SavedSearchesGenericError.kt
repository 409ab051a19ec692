/*
 * Saved searches failure that carries only an error message as text.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

data class SavedSearchesGenericError(val error: String) : SavedSearchesResult
