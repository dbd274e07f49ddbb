package com.draletix.zeel.network.core

import com.draletix.zeel.network.PersonalizeUser
import com.draletix.zeel.network.model.BaseResponse
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.network.model.DashBoardItem
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post

object ApiRepository {

    suspend fun doPersonalize(personalizeUser: PersonalizeUser): BaseResponse<PersonalizeUser?> {
        // The client is closed when this block exits, whether by the return or by an exception, so
        // each call gets its own client and none is kept.
        KtorClient.getInstance().use { client ->
            return client.post<BaseResponse<PersonalizeUser?>>(ApiPaths().PERSONALIZE) {
                body = personalizeUser
            }
        }
    }

    suspend fun getDashBoard(): BaseResponse<DashBoardItem> {
        // The path here is a literal rather than taken from ApiPaths.
        KtorClient.getInstance().use { client ->
            return client.get<BaseResponse<DashBoardItem>>("getUserDashboard")
        }
    }

    // Shop products are requested as a public call
    suspend fun getShopProducts(): BaseResponse<ArrayList<CategorisedData?>?> {
        KtorClient.getInstance().use { client ->
            return client.get<BaseResponse<ArrayList<CategorisedData?>?>>(ApiPaths().GET_SHOP_PRODUCTS) {
                header("isPublic", true)
            }
        }
    }
}
