package no.fenrivex.favorites.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The handler that favorite buttons below in the composition show their snackbars with.
 */
val LocalFavoriteSnackbarHandler: ProvidableCompositionLocal<FavoriteSnackbarHandler> =
    staticCompositionLocalOf { error("No FavoriteSnackbarHandler provided") }

/**
 * The same composition local, under the name some callers use. Its getter gets its own JVM name,
 * as both names compile to getLocalFavoriteSnackbarHandler.
 */
@get:JvmName("getLocalFavoriteSnackbarHandlerAlias")
val localFavoriteSnackbarHandler: ProvidableCompositionLocal<FavoriteSnackbarHandler> =
    LocalFavoriteSnackbarHandler
