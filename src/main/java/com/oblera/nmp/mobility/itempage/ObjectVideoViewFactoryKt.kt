/*
 * Service names, matched exactly and case-sensitively, that get a video cell.
 */
@file:JvmName("ObjectVideoViewFactoryKt")

package com.oblera.nmp.mobility.itempage

val supportedVideoServices = listOf("youtube", "vimeo")
