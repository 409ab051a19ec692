package com.oblera.nmp.foundation.advertising.domain.model

/**
 * Which intermingle positions apply: those of the list or of the grid layout.
 */
enum class IntermingleType {
    LIST,
    GRID,
    UNKNOWN,
}
