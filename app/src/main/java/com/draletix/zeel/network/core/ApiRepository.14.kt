package com.draletix.zeel.network.core

import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.CoinData
import com.draletix.zeel.network.model.CoinItem
import io.ktor.client.request.get

// Suspending requests that fetch the user's coin balance, the coin history,
// and history filtered by type.
object ApiRepository {

    suspend fun getUserCoinBalance(): BaseResponse<CoinItem> {
        val httpClient = KtorClient.getInstance()
        // use closes this client once the request returns or throws, so the client is not reused
        // after this call.
        return httpClient.use { client ->
            return@use client.get<BaseResponse<CoinItem>>("userCoinBalance")
        }
    }

    suspend fun getCoinsHistory(): BaseResponse<ArrayList<CoinData>> {
        val httpClient = KtorClient.getInstance()
        return httpClient.use { client ->
            return@use client.get<BaseResponse<ArrayList<CoinData>>>("getHistory")
        }
    }

    suspend fun getHistoryByType(type: Int): BaseResponse<ArrayList<CoinData>> {
        val httpClient = KtorClient.getInstance()
        // Because type is an Int, it goes straight into the query string without URL encoding.
        return httpClient.use { client ->
            return@use client.get<BaseResponse<ArrayList<CoinData>>>("getHistoryByType?type=$type")
        }
    }
}
