/*
 * Declares the same members as the timeline interface, with identical names and types, so one
 * concrete class can implement both; projectPhase again is the only non-null one.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * New construction details with viewings and the viewing registration.
 */
interface NewConstructionViewings : NewConstructionAdDetail {
    val adStageStatusFour: String?
    val adStageStatusOne: String?
    val adStageStatusThree: String?
    val adStageStatusTwo: String?
    val isDisposed: Boolean?
    val isSold: Boolean?
    val postArea: String?
    val postNumber: String?
    val projectPhase: ProjectPhase
    val streetAddress: String?
    val viewingRegistrationUrl: String?
    val viewings: List<Viewing>?
}
