/*
 * Forwards each typed text to the view model with false as the second argument.
 */
package com.draletix.zeel.views.shop

class SearchTextChangeAction(
    private val viewModel: ProductsViewModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onEnteredTextChanged(text, false)
    }
}
