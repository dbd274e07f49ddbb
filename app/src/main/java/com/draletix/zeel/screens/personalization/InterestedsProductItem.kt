/*
 * Renders one cell of a lazy grid as a rounded, bordered text chip whose colors show whether its
 * id is in a shared selection list. Two parallel lists are read at the same index: items supplies
 * the id used for selection, and product supplies the category label. The selection list belongs
 * to the caller and is handed to InterestedsProductToggle on click, so changing it makes Compose
 * recompose and recolor the chip.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.network.model.ConfigCatalog
import com.draletix.zeel.ui.theme.sfPro

// Grid cell showing one product category; clicking it toggles the category's selection.
class InterestedsProductItem(
    private val items:          List<ConfigCatalog?>,
    private val product:        ArrayList<ConfigCatalog?>,
    private val selectedItems:  SnapshotStateList<Int>,
    private val activeColor:    Color,
    private val inactiveColor:  Color,
    private val start:          Dp,
    private val top:            Dp,
    private val end:            Dp,
    private val bottom:         Dp
) {
    /**
     * The operator lets an instance be called like a composable function with the grid scope and
     * the cell index.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, it: Int) {
        // Both lists are indexed by the same position, so each must be at least as long as the
        // grid's item count, or this throws IndexOutOfBoundsException.
        val item = items[it]
        val pro  = product[it]
        // If either entry is null, nothing is emitted and the cell stays empty.
        if (pro != null && item != null) {
            // Selected chips get activeColor behind inactiveColor text, while unselected chips get
            // inactiveColor behind dark grey text, so the two colors swap roles.
            val bgColor   = if (selectedItems.contains(item.id)) activeColor   else inactiveColor
            val textColor = if (selectedItems.contains(item.id)) inactiveColor else Color(74, 74, 74)
            // A null category label also emits nothing, even when both entries exist.
            pro.category?.let { category ->
                Text(
                    category,
                    modifier          = Modifier
                        .background(bgColor, RoundedCornerShape(8.dp))
                        .clickable(onClick = InterestedsProductToggle(selectedItems, item))
                        .border(1.dp, Color(0xFF898DDA), RoundedCornerShape(8.dp))
                        .padding(start = start, top = top, end = end, bottom = bottom),
                    style      = TextStyle(fontFamily = sfPro, fontWeight = FontWeight(500), fontStyle = FontStyle.Normal, fontSize = 14.sp, lineHeight = 22.sp),
                    color      = textColor,
                    textAlign  = TextAlign.Center
                )
            }
        }
    }
}
