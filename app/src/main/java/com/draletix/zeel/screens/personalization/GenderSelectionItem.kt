/*
 * Renders one selectable gender row in a lazy grid: a radio button and a clickable label, both
 * tied to a shared MutableState that holds the selected index. The grid calls invoke with each
 * cell's index. Each row reads selectedItem.value while composing, so when any row writes a new
 * index, the rows that read it recompose and only the matching one shows as selected.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.ClickableText
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * One radio row per gender. The selection is stored as the item's index, so reordering items
 * changes which gender appears selected.
 */
@ExperimentalFoundationApi
class GenderSelectionItem(
    private val items: List<GenderItem>,
    private val selectedItem: MutableState<Int>
) {
    /**
     * Declared as an operator extension on LazyGridItemScope, so it can only be invoked inside a
     * grid item block.
     */
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException, so the grid's
        // item count should match items.size.
        val item = items[index]

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            // If the stored value is 1, only the second row is filled; a value outside the list's
            // range, such as -1, leaves every radio empty.
            RadioButton(
                selected = selectedItem.value == index,
                onClick = {
                    selectedItem.value = index
                },
                enabled = true,
                colors = RadioButtonDefaults.colors(selectedColor = primaryBlueColor, unselectedColor = primaryBlueColor)
            )

            // The label sets the same index as the radio, so tapping either one selects the row.
            ClickableText(
                text = item.name,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    fontFamily = sfPro,
                    lineHeight = 22.sp
                ),
                color = Color(74,74,74),
                onClick = {
                    selectedItem.value = index
                }
            )

        }
    }

}
