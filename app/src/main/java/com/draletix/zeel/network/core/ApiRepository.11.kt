package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.AddressItem
import com.draletix.zeel.network.model.BaseResponse
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import kotlin.io.use

object ApiRepository {

    suspend fun addAddress(addressItem: AddressItem): BaseResponse<AddressItem> {
        val httpClient = KtorClient.getInstance()
        // use closes the client once the request returns or throws, so every call here ends with
        // that client closed.
        return httpClient.use {
            // The response body is deserialized into BaseResponse.
            it.post<BaseResponse<AddressItem>>("addMyAddress") {
                body = addressItem
            }
        }
    }

    suspend fun updateAddress(addressItem: AddressItem): BaseResponse<AddressItem> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            it.put<BaseResponse<AddressItem>>("editMyAddress") {
                body = addressItem
            }
        }
    }

    suspend fun getMyAddress(): BaseResponse<ArrayList<AddressItem>> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use {
            it.get<BaseResponse<ArrayList<AddressItem>>>("getMyAddresses")
        }
    }

}
