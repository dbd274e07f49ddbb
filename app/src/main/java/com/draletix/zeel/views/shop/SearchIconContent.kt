/*
 * Draws the search icon, tinted primaryBlueColor, whose click runs a SearchIconClickAction built
 * from the held view model and entered-text state.
 */
package com.draletix.zeel.views.shop

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.draletix.zeel.R
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * enteredText is kept as a State rather than a String, and that State object is what the click
 * action receives.
 */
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
            tint = primaryBlueColor
        )
    }
}
