/*
 * Fetches a room auth token for a given room and role and reports the outcome through three state
 * flows. get100msToken runs in viewModelScope and sends a new random UUID as the user id on every
 * call, so repeated calls present different users. A success fills authToken, a failure fills
 * error with the exception message, and isTokenFetched then becomes true in both cases.
 */
package com.draletix.zeel.live100ms.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draletix.zeel.live100ms.model.TokenRequest
import com.draletix.zeel.network.core.ApiRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ConnectRoomViewModel : ViewModel() {
    var isTokenFetched = MutableStateFlow(false)
    var authToken = MutableStateFlow<String?>(null)
    var error = MutableStateFlow<String?>(null)

    fun get100msToken(roomId: String, role: String) {
        viewModelScope.launch {
            try {
                val request = TokenRequest(room_id = roomId, user_id = UUID.randomUUID().toString(), role = role)
                runCatching {
                    ApiRepository.getTokenFromRoomID("demo-review.example", request)
                }.onSuccess { res ->
                    authToken.value = res.token
                }.onFailure { e ->
                    error.value = e.message
                }
            } catch (e: Exception) {
                error.value = e.message
            }
            // Set only after authToken or error has been written, so a collector that reacts to
            // this flag already sees the result.
            isTokenFetched.value = true
        }
    }
}
