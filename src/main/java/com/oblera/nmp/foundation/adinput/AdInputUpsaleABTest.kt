package com.oblera.nmp.foundation.adinput

/**
 * The variant of the upsale section shown on ad management; A is the default.
 */
enum class AdInputUpsaleABTest {
    A,
    B
}
