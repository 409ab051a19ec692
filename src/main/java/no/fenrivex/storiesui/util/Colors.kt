/*
 * Defines named Compose Color constants at top level so every screen can share the same shades.
 */
package no.fenrivex.storiesui.util

import androidx.compose.ui.graphics.Color

public val FINN_PRIMARY_BLUE: Color = Color(color = 0xFF0063FB)
public val FINN_SECONDARY_BLUE: Color = Color(color = 0xFF06BEFB)
public val FABRIC_BLUEGRAY_300: Color = Color(color = 0xFFC3CCD9)
public val FABRIC_GRAY_800: Color = Color(color = 0xFF474445)
