/*
 * Draws the selectable chips used on the personalization screens. Two public overloads, one for
 * gender items and one for catalog categories, both pass their text, optional icon and padding to
 * one private chip. The chip swaps its two colours on selection and reports taps through onClick.
 * Selection state is owned by the caller and passed in on every composition.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.network.model.ConfigCatalog
import com.draletix.zeel.ui.theme.sfPro

/**
 * A gender chip of the personalization grid.
 */
@Composable
fun ProductItem(item: GenderItem, selected: Boolean, onClick: () -> Unit, activeColor: Color, inactiveColor: Color) {
    // Gender chips get 12.dp of inner padding on every side and always pass the item's image as
    // the icon.
    SelectableChip(item.name, item.image, selected, onClick, activeColor, inactiveColor, PaddingValues(12.dp))
}

/**
 * A category chip of the interests grid; a catalog entry without a category shows nothing.
 */
@Composable
fun ProductItem(
    item: ConfigCatalog?, selected: Boolean, onClick: () -> Unit, activeColor: Color, inactiveColor: Color,
    start: Dp, bottom: Dp, top: Dp, end: Dp
) {
    item?.category?.let {
        // PaddingValues takes start, top, end, bottom, while this function receives start, bottom,
        // top, end, so the values are passed in the order the constructor expects. Category chips
        // never get an icon.
        SelectableChip(it, null, selected, onClick, activeColor, inactiveColor, PaddingValues(start, top, end, bottom))
    }
}

/**
 * A selected chip is filled with activeColor and written in inactiveColor, an unselected one the
 * other way round.
 */
@Composable
private fun SelectableChip(
    text: String, icon: Int?, selected: Boolean, onClick: () -> Unit,
    activeColor: Color, inactiveColor: Color, padding: PaddingValues
) {
    val shape = RoundedCornerShape(8.dp)
    // Text and icon share one colour, the opposite of the fill. For example, a selected chip with
    // activeColor blue and inactiveColor white is filled blue with white text.
    val contentColor = if (selected) inactiveColor else activeColor
    // Modifier order sets the layout. The first 4.dp padding lies outside the background, so it
    // acts as a margin. The border and click area cover the filled shape only, and the caller's
    // padding is applied inside the border.
    Row(
        modifier = Modifier
            .padding(4.dp)
            .background(if (selected) activeColor else inactiveColor, shape)
            .border(1.dp, Color(0xFF898DDA), shape)
            .clickable(onClick = onClick)
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is tinted with the text colour, so it follows selection. It sits 8.dp before
        // the text.
        icon?.let { Icon(painterResource(it), null, Modifier.padding(end = 8.dp).size(20.dp), tint = contentColor) }
        // FontWeight(500) is Medium, so sfPro resolves to its medium face.
        Text(text, color = contentColor, style = TextStyle(fontFamily = sfPro, fontWeight = FontWeight(500), fontSize = 14.sp, lineHeight = 22.sp))
    }
}
