/*
 * Draws one entry of a horizontal category strip inside a lazy list, taking the label from
 * `items[index]`. When `index` equals `selectedCategory` the label is bold with a gradient and a
 * line under it; otherwise it is plain. A tap only reports `index` through `onTabClicked`, so the
 * caller must update `selectedCategory` for the look to change. Spacers pad the first entry and
 * the entry at the last position of `categories`, and an unselected entry resets `scrollState`
 * when it enters composition.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.gradientText

import kotlinx.coroutines.CoroutineScope

// Content of one category tab in the horizontal category list.
@Composable
internal fun LazyItemScope.HomeCategoriesItemContent(
    items: List<CategorisedData?>,
    index: Int,
    onTabClicked: (Int) -> Unit,
    categories: ArrayList<CategorisedData?>,
    selectedCategory: Int,
    coroutineScope: CoroutineScope,
    scrollState: ScrollState
) {
    // Throws if `index` is outside `items`; a null element just means no label is drawn.
    val current: CategorisedData? = items[index]
    Row {
        // Leading space before the first tab
        if (index == 0) {
            Spacer(Modifier.width(18.dp))
        }
        // The whole box, padding included, is the tap target.
        Box(
            modifier = Modifier.clickable { onTabClicked(index) }
        ) {
            // Selection is matched by position, so reordering `items` moves the highlight to
            // whatever now sits at that index.
            if (index == selectedCategory) {
                current?.category?.let { category ->
                    Text(
                        text = category,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
                            .gradientText(),
                        color = primaryBlueColor,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                            letterSpacing = 0.01.sp,
                            lineHeight = 13.sp
                        )
                    )
                }
                // Indicator drawn over the selected tab
                Canvas(
                    modifier = Modifier
                        .matchParentSize()
                        .padding(start = 12.dp, end = 12.dp)
                ) {
                    // The line runs along the canvas's bottom edge, which matches the box inset by
                    // 12dp per side: a 100dp-wide box gives a line from 12dp to 88dp, 4dp wider
                    // than the text on each side.
                    drawLine(
                        color = primaryBlueColor,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 2.dp.toPx()
                    )
                }
            } else {
                val category: String? = current?.category
                // With a null category the box stays empty and no scroll reset is started.
                if (category != null) {
                    Text(
                        text = category,
                        modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
                        color = primaryBlueColor,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                            lineHeight = 18.sp
                        )
                    )
                    // Started once when the tab comes into composition unselected (as the tab left
                    // by a new selection does), not on each recomposition
                    LaunchedEffect(true) {
                        // The scroll runs in the effect's coroutine and is cancelled if the entry
                        // leaves composition first; every unselected entry that enters starts its
                        // own.
                        scrollState.scrollTo(0)
                    }
                }
            }
        }
        // Trailing space after the last tab
        if (index == categories.size - 1) {
            // The last position comes from `categories`, not `items`: with 5 categories only index
            // 4 gets this spacer.
            Spacer(Modifier.width(18.dp))
        }
    }
}
