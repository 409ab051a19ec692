/*
 * Exposes the scope-name string to Java as a static field of BottomFilterWrapperScreenKt.
 */
@file:JvmName("BottomFilterWrapperScreenKt")

package no.fenrivex.bottomsheetfilter.wrapper

const val filterSelectionsContainerScopeName: String = "filter_selections_container_scope"
