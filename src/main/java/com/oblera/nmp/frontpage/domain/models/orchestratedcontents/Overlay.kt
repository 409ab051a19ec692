/*
 * Carries two optional labels, both null unless given.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class Overlay(
    val p4pLabel: String? = null,
    val cmsLabel: String? = null,
)
