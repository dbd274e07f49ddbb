/*
 * Callable that tells PersonalizeViewModel a logout was requested.
 */
package com.draletix.zeel.screens.personalization

class LogoutAction(private val viewModel: PersonalizeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onLogoutChanged(true)
}
