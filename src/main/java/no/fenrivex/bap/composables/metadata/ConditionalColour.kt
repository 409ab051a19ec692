/*
 * Fifteen named colours, each with a fixed numeric id from 1 (MultiColour) to 15 (Purple).
 */
package no.fenrivex.bap.composables.metadata

/**
 * Colours with their numeric colour ids.
 */
internal enum class ConditionalColour(val colourId: Int) {
    MultiColour(1),
    Black(2),
    Grey(3),
    White(4),
    Beige(5),
    Yellow(6),
    Orange(7),
    Red(8),
    Pink(9),
    Blue(10),
    Green(11),
    Brown(12),
    Silver(13),
    Gold(14),
    Purple(15),
}
