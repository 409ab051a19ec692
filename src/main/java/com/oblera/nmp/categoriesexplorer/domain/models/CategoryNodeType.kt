/*
 * The domain node types, which unlike NodeTypeDto have no UNKNOWN value.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

enum class CategoryNodeType {
    INVISIBLE,
    H1,
    H2,
    CATEGORY,
}
