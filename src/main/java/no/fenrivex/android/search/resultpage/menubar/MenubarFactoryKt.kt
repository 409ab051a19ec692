/*
 * Holds the menu group id that MenubarFactory adds items under and removes.
 */
@file:JvmName("MenubarFactoryKt")

package no.fenrivex.android.search.resultpage.menubar

const val GID_DYNAMIC_ITEMS = 1
