/*
 * Saved searches failure that carries the HTTP status code as a string.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

data class SavedSearchesHttpError(val errorCode: String) : SavedSearchesResult
