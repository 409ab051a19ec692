package no.fenrivex.finnrecyclerview.decoration

/** The list decorations of no.fenrivex.recyclerview, under the names the Finn screens use. */
typealias SeparatorDecorationAdapter = no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

typealias SectionSeparatorDecoration = no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
