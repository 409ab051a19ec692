package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Design system dimensions.
 */
data class FinnDimensions(
    // Padding & Spacing
    val paddingMicro: Dp = 2.dp,
    val paddingXSmall: Dp = 4.dp,
    val paddingSmall: Dp = 8.dp,
    val paddingMediumSmall: Dp = 12.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingMediumLarge: Dp = 24.dp,
    val paddingLarge: Dp = 32.dp,
    val paddingXLarge: Dp = 64.dp,
    val spaceLarge: Dp = 32.dp,
    
    // Icon Sizes
    val iconSizeSmall: Dp = 16.dp,
    val iconSizeMedium: Dp = 24.dp,
    val iconSizeLarge: Dp = 48.dp,
    val iconSizeXLarge: Dp = 64.dp,
    val iconSizeXXLarge: Dp = 80.dp,
    
    // Thumbnail Sizes
    val thumbnailHeight: Dp = 97.dp,
    val thumbnailWidth: Dp = 130.dp,
    val thumbnailBorder: Dp = 1.dp,

    // Corner Radius
    val cornerNone: Dp = 0.dp,
    val cornerXSmall: Dp = 4.dp,
    val cornerSmall: Dp = 8.dp,
    val cornerMedium: Dp = 16.dp,
    val cornerLarge: Dp = 32.dp,

    // Divider Heights
    val dividerXSmall: Dp = 1.dp,
    val dividerMedium: Dp = 8.dp,
    
    // Semantic Corner Radius (specific use-cases)
    val ribbonCornerRadius: Dp = cornerSmall,          // Ribbon corners (8.dp)
    val cornerRibbonCornerRadius: Dp = cornerXSmall,          // Corner ribbon corners (4.dp)
    val cardCornerRadius: Dp = cornerSmall,           // Card corners (8.dp)
    val badgeCornerRadius: Dp = cornerXSmall,         // Badge corners (4.dp)
    val imageCornerRadius: Dp = cornerSmall,          // Image corners (8.dp)

    // Border Width
    val borderWidth: Dp = 1.dp,

    // Profile Heights
    val basicProfilemaxHeight: Dp = 76.dp,

    // Banner Heights
    val brandProfileBannerHeight: Dp = 56.dp,

    // Touch Targets (Accessibility)
    val minTouchTarget: Dp = 48.dp,
    val btnSmallMinHeight: Dp = 32.dp,
    val btnRegularMinHeight: Dp = minTouchTarget,
    val btnFabSmall: Dp = 40.dp,

    // Elevation (Shadow depth)
    val elevationNone: Dp = 0.dp,
    val elevationSmall: Dp = 2.dp,
    val elevationMedium: Dp = 4.dp,
    val elevationLarge: Dp = 6.dp,
    val elevationXLarge: Dp = 8.dp,

    // Stroke/Border Width
    val strokeSmall: Dp = 1.dp,
    val strokeMedium: Dp = 2.dp,
)
