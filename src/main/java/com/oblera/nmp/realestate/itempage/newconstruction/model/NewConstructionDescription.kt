package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * New construction details shown in the description.
 */
interface NewConstructionDescription : NewConstructionAdDetail {
}
