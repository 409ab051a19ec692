package no.fenrivex.objectpage.realestate.newconstruction.model

/**
 * New construction details shown in the description.
 */
interface NewConstructionDescription : NewConstructionAdDetail {
}
