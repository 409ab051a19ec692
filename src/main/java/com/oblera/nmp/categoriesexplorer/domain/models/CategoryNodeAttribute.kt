/*
 * Flags a category node can carry, and EXTERNAL is the only one.
 */
package com.oblera.nmp.categoriesexplorer.domain.models

enum class CategoryNodeAttribute {
    EXTERNAL,
}
