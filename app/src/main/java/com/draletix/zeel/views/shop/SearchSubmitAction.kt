/*
 * On the keyboard action, sends the search text as it stands at that moment to the view model. The
 * scope is unused.
 */
package com.draletix.zeel.views.shop

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State

class SearchSubmitAction(
    private val viewModel: ProductsViewModel,
    private val enteredText: State<String>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        viewModel.onEnteredTextChanged(enteredText.value)
    }
}
