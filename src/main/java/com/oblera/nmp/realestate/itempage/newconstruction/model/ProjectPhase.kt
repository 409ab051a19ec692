package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * The phase a new construction project is in: sales have started, building has started, or the
 * buyers are moving in.
 */
enum class ProjectPhase {
    SALGSSTART,
    BYGGESTART,
    INNFLYTTING,
}
