/*
 * Checks the screen's gender and category selections, then either sets an error message or submits
 * both through PersonalizeViewModel.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.draletix.zeel.network.PersonalizeUser

class SubmitPersonalizeAction(
    private val viewModel:    PersonalizeViewModel,
    private val selectedItem: MutableState<Int>,
    private val selectedItems: SnapshotStateList<Int>
) : () -> Unit {
    override fun invoke() {
        viewModel.clearMessage()
        // Gender is checked first, so only its message shows when both are missing. A value of -1
        // means no gender was chosen. The submitted gender is the index plus one, so index 0 sends
        // 1.
        when {
            selectedItem.value == -1 -> viewModel.errorMessage.value = "Please update your gender!"
            selectedItems.isEmpty()  -> viewModel.errorMessage.value = "Please select your preferred categories!"
            else -> viewModel.doApiCallSubmitPersonalize(
                PersonalizeUser(
                    selectedItem.value + 1,
                    ArrayList<Int>().also { list -> selectedItems.forEach { list.add(it) } }
                )
            )
        }
    }
}
