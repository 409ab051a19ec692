package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * The state and style values of a sales process step.
 */
class SaleProcessResponse {
    class Step {
        enum class State {
            ACTIVE,
            COMPLETED,

            @JsonEnumDefaultValue
            PENDING,
        }

        enum class Style {
            DEFAULT,
            FOCUS,
            WARNING,
            ERROR,
        }
    }
}
