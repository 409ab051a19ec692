/*
 * Lists the last path segments accepted as review links, exposed to Java as a static field.
 */
@file:JvmName("TrustIntentHandlerKt")

package com.oblera.nmp.deeplinks

@JvmField
val validPaths: List<String> = listOf("gi-vurdering", "give-review")
