/*
 * Sends the current search text to the view model when the search icon is clicked.
 */
package com.draletix.zeel.views.shop

import androidx.compose.runtime.State

class SearchIconClickAction(
    private val viewModel: ProductsViewModel,
    private val enteredText: State<String>
) : () -> Unit {
    override fun invoke() {
        viewModel.onEnteredTextChanged(enteredText.value)
    }
}
