/*
 * Hilt-provided view model that adds nothing to BaseViewModel; the menu's logout calls
 * onLogoutChanged.
 */
package com.draletix.zeel.views.profile.viewmodel

import com.draletix.zeel.views.components.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserProfileViewModel @Inject constructor() : BaseViewModel()
