package com.oblera.pulse.tracker.consents

/** Where the consent choices come from: the consent platform (CMP) or defaults. */
enum class ConsentSource {
    CMP,
    DEFAULT
}
