/*
 * Abstract base that fixes an icon's drawable and description string resource ids, while leaving
 * tint and click handler nullable and open to overriding.
 */
package no.fenrivex.nmpmessaging.utils

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

abstract class IconItem(
    open val tint: Color? = null,
    open val onClick: (() -> Unit)? = null,
    @DrawableRes val icon: Int,
    @SuppressLint("SupportAnnotationUsage")
    @StringRes val contentDescription: Int,
)
