/*
 * Jackson maps the JSON keys search_key and search_parameters to camel-case properties, and both
 * are nullable.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategorySearchTargetDto(
    @field:JsonProperty("search_key") val searchKey: String?,
    @field:JsonProperty("search_parameters") val searchParameters: List<CategorySearchParameterDto>?,
)
