package no.fenrivex.realestate.page

import org.koin.dsl.module

/**
 * Koin definitions of the real-estate page parts. The services and the view model these parts use
 * are declared in realestateObjectPageModule, so this module adds none of its own.
 */
val realestateModule = module { }
