/*
 * Shows a home-page grid of brand tiles, each drawing the same screenshot drawable inside a
 * rounded border in the app's primary blue.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.draletix.zeel.R
import com.draletix.zeel.views.components.primaryBlueColor

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeTopBrands() {
    // Three fixed columns with six items give two rows: 69 + 10 + 69 = 148 dp, which fits inside
    // the 200 dp grid height.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .padding( start = 15.dp, end = 15.dp,)
            .height(200.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The item index is ignored, so every tile shows the same image.
        items(6) {
            Box(
                modifier = Modifier
                   .height(69.dp)
                    .border(width = 1.dp, color = primaryBlueColor, shape = RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ){
                // The 180 dp size request is clamped to the box's 69 dp height and the cell width,
                // so the image scales down to fit the tile.
                Image(
                    painter = painterResource(id = R.drawable.screenshot_2023_07_16_at_10_53_1),
                    contentDescription = "Brand-image",
                    modifier = Modifier.size(180.dp)
                )
            }

        }
    }

}
