package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * New construction details shown as the attribute grid.
 */
interface NewConstructionAttributes : NewConstructionAdDetail {
}
