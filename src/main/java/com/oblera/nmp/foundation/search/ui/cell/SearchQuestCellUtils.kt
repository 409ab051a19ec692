package com.oblera.nmp.foundation.search.ui.cell

/**
 * Extension to calculate a null result whilst making sure the `Int.nullIfZero` effectively masks a zero value as null
 */
fun Int?.nullIfZero(): Int? = this?.takeUnless { it == 0 }

/**
 * Extension to calculate a null result whilst making sure the `Float.nullIfZeroOrSmaller` effectively masks any value that is not above zero as null
 */
fun Float?.nullIfZeroOrSmaller(): Float? = this?.takeIf { it > 0 }
