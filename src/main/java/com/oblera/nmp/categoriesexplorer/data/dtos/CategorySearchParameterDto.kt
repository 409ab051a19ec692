/*
 * One search parameter as Jackson reads it: a key with its list of values, both nullable.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategorySearchParameterDto(
    @field:JsonProperty("key") val searchParamKey: String?,
    @field:JsonProperty("values") val searchParamValues: List<String>?,
)
