/*
 * Holds the profile form fields and uses ApiRepository to load and save the profile. The four
 * LiveData fields are mutable only inside this class and change through the setters or when a load
 * succeeds. getProfileDetails fills them and profileDetail from the response. apiUpdateProfile
 * sends a UserProfile and reports through isProfileUpdating and isProfileUpdated. Non-200
 * responses put the server's text into message.
 */
package com.draletix.zeel.screens.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.network.core.ApiRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class ProfileViewModel: ViewModel() {

    /**
     * Each form field starts as an empty string, but after a load with code 200 it can become null
     * if the response leaves that value out.
     */
    private val _profileImage = MutableLiveData<String?>("")
    val profileImage: LiveData<String?> = _profileImage
    private val _fullName = MutableLiveData<String?>("")
    val fullName: LiveData<String?> = _fullName
    private val _phNumber = MutableLiveData<String?>("")
    val phNumber: LiveData<String?> = _phNumber
    private val _email = MutableLiveData<String?>("")
    val email: LiveData<String?> = _email
    var message = MutableStateFlow<String?>(null)
    val isProfileUpdating = MutableStateFlow<Boolean>(false)
    val isProfileUpdated = MutableStateFlow<Boolean>(false)
    val profileDetail = MutableStateFlow<UserProfile?>(null)
    val isLoadingProfile = MutableStateFlow<Boolean>(false)
    val isFetchedProfile = MutableStateFlow<Boolean>(false)

    fun onImageChanged(image: String?){
        _profileImage.value = image
    }

    fun onNameChanged(name: String){
        _fullName.value = name
    }

    fun onmobChanged(phNumber: String){
        _phNumber.value = phNumber
    }

    fun onemailChanged(email: String){
        _email.value = email
    }

    fun apiUpdateProfile(profileItem: UserProfile) {
        isProfileUpdating.value = true

        viewModelScope.launch {

            runCatching {
                ApiRepository.updateProfile(profileItem)
            }.onSuccess { response ->
                isProfileUpdating.value = false
                // Only code 200 counts as updated; for any other code the server's message is set.
                isProfileUpdated.value = response.code == 200
                if (response.code != 200) message.value = response.message
            }.onFailure {
                // A thrown failure reports the profile as not updated but leaves message
                // unchanged, so no text is set for it.
                isProfileUpdating.value = false
                isProfileUpdated.value = false
            }
        }
    }

    fun getProfileDetails(){
        isLoadingProfile.value = true

        viewModelScope.launch {
            runCatching {
                ApiRepository.getMyProfile()
            }.onSuccess { response ->

                if (response.code == 200) { // success case

                    // If response.data is null despite code 200, all four fields and profileDetail
                    // become null.
                    _profileImage.value = response.data?.image
                    _phNumber.value = response.data?.phoneNumber
                    _fullName.value = response.data?.fullName
                    _email.value = response.data?.email

                    profileDetail.value = response.data
                } else { // error case
                    message.value = response.message
                }


                isFetchedProfile.value = true
                isLoadingProfile.value = false
            }.onFailure {
                // A thrown failure clears profileDetail, but the four LiveData fields keep their
                // earlier values. isFetchedProfile becomes true in every outcome, so it means the
                // attempt finished, not that it succeeded.
                profileDetail.value = null
                isLoadingProfile.value = false
                isFetchedProfile.value = true
            }
        }
    }

}
