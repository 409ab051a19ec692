/*
 * Converts a search target DTO, requiring a non-blank search key and reducing the parameter list
 * to a map from key to values. A missing DTO gives null silently, while a blank key is logged and
 * also gives null.
 */
package com.oblera.nmp.categoriesexplorer.data.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.dtos.CategorySearchParameterDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategorySearchTargetDto
import com.oblera.nmp.categoriesexplorer.domain.models.CategorySearchTarget

class CategorySearchTargetConverter(private val logger: NmpLogWrapper) {
    fun searchTargetFromDto(searchTargetDto: CategorySearchTargetDto?): CategorySearchTarget? =
        searchTargetDto?.let {
            it.searchKey
                .takeIf { searchKey ->
                    !searchKey.isNullOrBlank()
                }
                ?.run {
                    CategorySearchTarget(
                        this,
                        mapSearchParameters(searchTargetDto.searchParameters)
                    )
                } ?: run {
                logger.e(
                    "CategorySearchTargetConverter",
                    Exception("Missing searchKey in CategorySearchTargetDto: skipping search Target")
                )
                null
            }
        }

    /**
     * Entries with a blank key or with null or empty values are dropped, a repeated key keeps its
     * last values, and an empty result becomes null. For example, (q,[a]), ("",[b]), (q,[c]) gives
     * {q=[c]}.
     */
    private fun mapSearchParameters(searchParameters: List<CategorySearchParameterDto>?): Map<String, List<String>>? =
        searchParameters?.mapNotNull {
            it.searchParamKey
                .takeIf { key -> !key.isNullOrBlank() }
                ?.let { key ->
                    it.searchParamValues.takeIf { values -> !values.isNullOrEmpty() }?.let { values ->
                        key to values
                    }
                }
        }
            ?.toMap()
            ?.takeIf { it.isNotEmpty() }
}
