package no.fenrivex.objectpage.realestate.newconstruction.model

/**
 * New construction details with the project phase and its stages.
 */
interface NewConstructionTimeline : NewConstructionAdDetail {
}
