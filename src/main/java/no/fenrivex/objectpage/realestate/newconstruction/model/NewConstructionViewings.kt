package no.fenrivex.objectpage.realestate.newconstruction.model

/**
 * New construction details with viewings and the viewing registration.
 */
interface NewConstructionViewings : NewConstructionAdDetail {
}
