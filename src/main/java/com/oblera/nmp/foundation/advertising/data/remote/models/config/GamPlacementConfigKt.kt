/*
 * True when any media entry is NATIVE; an empty list gives false.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

fun List<MediaType>.hasNative() = isNotEmpty() && any { it.type == MediaKind.NATIVE }
