/*
 * Callable that tells PersonalizeViewModel to proceed to home.
 */
package com.draletix.zeel.screens.personalization

class ProceedToHomeAction(private val viewModel: PersonalizeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onProceedToHomeChanged(true)
}
