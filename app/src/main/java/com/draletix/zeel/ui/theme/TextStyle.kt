/*
 * Defines the app's shared typography as top-level, immutable Compose TextStyle values. Every
 * style except normal22Italian uses the sfPro family, and all of them set FontStyle.Normal. The
 * styles differ only in weight, size, letter spacing and line height, so a caller takes a whole
 * preset and can change one field with copy. All units are sp, so text follows the device font
 * scale; at a 1.3 scale, a 16 sp style renders at about 20.8 dp.
 */
package com.draletix.zeel.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val normal48TextBold = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 48.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.048.sp,
    lineHeight = 26.sp,
)

val normal40TextBold = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 32.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.48.sp,
    lineHeight = 34.sp
)

val normal28Bold = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 28.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.36.sp,
    lineHeight = 34.sp
)

val normal24Bold = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 24.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 14.sp,
    lineHeight = 14.sp
)

/**
 * normal24BT and normal22BT share Bold weight, a 24 sp size and a 26.5 sp line height. Only their
 * letter spacing differs: 0.36 sp here against 0.32 sp there.
 */
val normal24BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 24.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.36.sp,
    lineHeight = 26.5.sp
)

val normal22BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 24.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.32.sp,
    lineHeight = 26.5.sp
)

/**
 * normal22MT and normal22MMT below are identical except for weight, which is Bold here and Medium
 * there.
 */
val normal22MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 22.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.24).sp,
    lineHeight = 20.sp
)

val normal22MMT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 22.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.24).sp,
    lineHeight = 20.sp
)

val normal20BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 20.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.32.sp,
    lineHeight = 22.sp
)

val normal20MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 20.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.32.sp,
    lineHeight = 22.sp
)

/**
 * Negative spacing narrows every gap between glyphs by a fixed 0.26 sp, whatever the font size,
 * because it is given in sp rather than em. The parentheses make the minus apply to the Double
 * before the sp conversion.
 */
val normal18RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 18.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.26).sp,
    lineHeight = 22.sp
)

val normal18MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 18.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.3).sp,
    lineHeight = 25.sp
)

val normal18SMT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.SemiBold,
    fontSize = 18.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.24).sp,
    lineHeight = 20.sp
)

/**
 * All three 16 sp styles use -0.32 sp spacing. normal16RT and normal16BT also share a 21 sp line
 * height and differ only in weight, while normal16MT uses 22 sp.
 */
val normal16RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 16.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.32).sp,
    lineHeight = 21.sp
)

val normal16MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 16.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.32).sp,
    lineHeight = 22.sp
)

val normal16BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 16.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.32).sp,
    lineHeight = 21.sp
)

val normal15MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 15.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.24).sp,
    lineHeight = 20.sp
)

val normal15MTT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 15.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
)

/**
 * normal14MT, normal14RT and normal14BT set no letterSpacing, which leaves it
 * TextUnit.Unspecified. When merged with another style, that style's spacing is kept; otherwise
 * the font's default spacing applies. normal14LT is the only 14 sp style that sets spacing, at
 * -0.41 sp.
 */
val normal14MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 14.sp,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp
)

val normal14RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp
)

val normal14BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 14.sp,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp
)

val normal14LT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Light,
    fontSize = 14.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.41).sp,
    lineHeight = 22.sp
)

/**
 * Uses the same -0.08 sp spacing and 18 sp line height as normal12LT and normal15MTT.
 */
val normal13RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 13.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
)

val normal12LT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Light,
    fontSize = 12.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
)

/**
 * normal12MT and normal12BT differ only in weight. normal12RT instead uses -0.32 sp spacing and a
 * 22 sp line height.
 */
val normal12MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 12.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.23).sp,
    lineHeight = 18.sp
)

val normal12BT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Bold,
    fontSize = 12.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.23).sp,
    lineHeight = 18.sp
)

val normal12RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.32).sp,
    lineHeight = 22.sp
)

/**
 * The 11 sp pair is identical apart from weight. Both use positive 0.07 sp spacing and a 13 sp
 * line height, which leaves 2 sp beyond the font size.
 */
val normal11MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 11.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.07.sp,
    lineHeight = 13.sp
)

val normal11RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 11.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.07.sp,
    lineHeight = 13.sp
)

/**
 * The Medium and SemiBold 10 sp styles differ in weight and in line height, 16 sp against 18 sp.
 * normal10RT instead has positive spacing and a 22 sp line height, more than twice its size.
 */
val normal10MT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Medium,
    fontSize = 10.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 16.sp
)

val normal10SMT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.SemiBold,
    fontSize = 10.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
)

val normal10RT = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.Normal,
    fontSize = 10.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.09.sp,
    lineHeight = 22.sp
)

/**
 * This is the only style built on the italian family rather than sfPro.
 */
val normal22Italian = TextStyle(
    fontFamily = italian,
    fontWeight = FontWeight.Bold,
    fontSize = 22.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = 0.32.sp,
    lineHeight = 26.sp
)

/**
 * bold14RT matches normal14BT in family, weight and size, but adds -0.08 sp spacing and uses an 18
 * sp line height instead of 22 sp.
 */
val bold14RT =
    TextStyle(
        fontFamily = sfPro,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        letterSpacing = (-0.08).sp,
        lineHeight = 18.sp
    )

/**
 * normal15SB equals normal15MT with SemiBold in place of Medium; every other field is the same.
 */
val normal15SB = TextStyle(
    fontFamily = sfPro,
    fontWeight = FontWeight.SemiBold,
    fontSize = 15.sp,
    fontStyle = FontStyle.Normal,
    letterSpacing = (-0.24).sp,
    lineHeight = 20.sp
)
