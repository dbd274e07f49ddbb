/*
 * Holds the follower and following list state and the results of follow and remove-follower
 * actions, loading each from ApiRepository inside viewModelScope coroutines. Each list load sets
 * its loading flag, clears the shared errorMessage, then either stores the response data or the
 * server message, and finally marks the list as fetched. Removing a follower reloads followers
 * from page 0.
 */
package com.draletix.zeel.screens.follower

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.draletix.zeel.network.core.ApiRepository
import com.draletix.zeel.network.model.FollowItem

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FollowViewModel : ViewModel() {

    private val _text = MutableLiveData("")
    val text: LiveData<String> = _text

    // Followers list state
    val getFollowers = MutableStateFlow<ArrayList<FollowItem>?>(null)
    val isLoadingFollowers = MutableStateFlow(false)
    val isFetchedFollowers = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)

    // Following list state
    val getFollowingList = MutableStateFlow<ArrayList<FollowItem>?>(null)
    val isLoadingFollowing = MutableStateFlow(false)
    val isFetchedFollowing = MutableStateFlow(false)

    // Actions state
    val userFollow = MutableStateFlow<Boolean?>(false)
    val removeFollower = MutableStateFlow<Boolean?>(false)

    fun onTextChanged(text: String) {
        _text.value = text
    }

    fun getFollowers(pageStart: Int) {
        // While a followers load is in flight, further calls return at once, even with a different
        // pageStart, so that request is dropped rather than queued.
        if (isLoadingFollowers.value) return
        isLoadingFollowers.value = true
        errorMessage.value = null

        viewModelScope.launch {
            runCatching { ApiRepository.getFollowers(pageStart) }
                .onSuccess { response ->
                    if (response.code == 200) {
                        // Replaces the list with this page's data instead of appending to it.
                        getFollowers.value = response.data
                    } else {
                        // On a non-200 code the previous list is kept and only the message is
                        // exposed.
                        errorMessage.value = response.message
                    }
                    isLoadingFollowers.value = false
                    isFetchedFollowers.value = true
                }
                .onFailure {
                    // A thrown exception clears the list but leaves errorMessage null.
                    getFollowers.value = null
                    isLoadingFollowers.value = false
                    isFetchedFollowers.value = true
                }
        }
    }

    fun getFollowingList(pageStart: Int) {
        // Uses its own loading flag, so a following load can run alongside a followers load.
        if (isLoadingFollowing.value) return
        isLoadingFollowing.value = true
        errorMessage.value = null

        viewModelScope.launch {
            runCatching { ApiRepository.getFollowingList(pageStart) }
                .onSuccess { response ->
                    if (response.code == 200) {
                        getFollowingList.value = response.data
                    } else {
                        errorMessage.value = response.message
                    }
                    isLoadingFollowing.value = false
                    isFetchedFollowing.value = true
                }
                .onFailure {
                    getFollowingList.value = null
                    isLoadingFollowing.value = false
                    isFetchedFollowing.value = true
                }
        }
    }

    fun followReviewer(followItem: FollowItem) {
        viewModelScope.launch {
            runCatching { ApiRepository.UserFollow(followItem) }
                .onSuccess { response ->
                    userFollow.value = response.data
                }
                .onFailure {
                    // Null marks a thrown exception, distinct from the initial false.
                    userFollow.value = null
                }
        }
    }

    fun removeFollower(followItem: FollowItem) {
        viewModelScope.launch {
            runCatching { ApiRepository.removeFollower(followItem) }
                .onSuccess { response ->
                    removeFollower.value = response.data
                    // Reloads from page 0 whatever response.data holds; the reload is skipped if a
                    // followers load is already running.
                    refreshFollowers()
                }
                .onFailure {
                    removeFollower.value = null
                }
        }
    }

    fun refreshFollowers() {
        getFollowers(0)
    }

    fun clearMessage() {
        errorMessage.value = null
    }
}
