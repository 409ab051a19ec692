/*
 * Placeholder provider that throws IllegalStateException when invoked, before any inner function
 * is returned.
 */
package com.oblera.nmp.realestate.itempage

@Suppress("ObjectPropertyNaming")
val ToolbarNotSet: () -> () -> Unit = { error("Toolbar provider not set") }
