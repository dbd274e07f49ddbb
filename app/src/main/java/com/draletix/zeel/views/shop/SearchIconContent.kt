package com.draletix.zeel.views.shop

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.draletix.zeel.R

internal class SearchIconContent(
    private val viewModel: ProductsViewModel,
    private val enteredText: State<String>
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.search),
            contentDescription = "Search",
            modifier = Modifier.clickable(
                onClick = SearchIconClickAction(viewModel, enteredText)
            ),
            tint = Color(0xFF4953A6)
        )
    }
}
