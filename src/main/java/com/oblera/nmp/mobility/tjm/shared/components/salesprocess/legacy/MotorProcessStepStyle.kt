/*
 * Styles of a sales process step; WARNING and ERROR show the warning icon.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy

enum class MotorProcessStepStyle {
    DEFAULT,
    FOCUS,
    WARNING,
    ERROR,
}
