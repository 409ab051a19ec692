package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Node types of the category tree; a value the app does not know reads as UNKNOWN.
 */
enum class NodeTypeDto {
    INVISIBLE,
    H1,
    H2,
    CATEGORY,

    @JsonEnumDefaultValue
    UNKNOWN,
}
