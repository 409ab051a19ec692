/*
 * Saved searches failure that carries the exception of an IO error.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

data class SavedSearchesIoError(val exception: Exception) : SavedSearchesResult
