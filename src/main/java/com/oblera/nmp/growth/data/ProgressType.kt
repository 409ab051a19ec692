package com.oblera.nmp.growth.data

/**
 * How progress is drawn: as separate steps or as a share of a whole.
 */
enum class ProgressType {
    STEP,
    PERCENTAGE,
}
