package app.theme2

import androidx.compose.ui.graphics.Color

// Colours the route and HOV screens read from AppColors; kept beside AppColors as extensions.
val AppColors.blackOverlay: Color get() = Color(0xCC000000)
val AppColors.selectedTint: Color get() = Color(0xFF555555)
val AppColors.footerGreen: Color get() = Color(0xFF027C43)
val AppColors.footerBlue: Color get() = Color(0xFF006C84)
val AppColors.buttonBackground: Color get() = Color(0xFF006C84)
val AppColors.cancelButton: Color get() = Color(0xFF666666)
val AppColors.routeButton: Color get() = Color(0xFF006C84)
val AppColors.startButton: Color get() = Color(0xFF027C43)
val AppColors.hoverTint: Color get() = Color(0xFFF2A83C)
val AppColors.trackColor: Color get() = Color(0xFFD8D8D8)
val AppColors.primaryText: Color get() = Color(0xFF212121)
val AppColors.dividerColor: Color get() = Color(0xFFC2C2C2)
