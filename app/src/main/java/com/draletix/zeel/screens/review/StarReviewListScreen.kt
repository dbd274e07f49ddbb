/*
 * Shows a product's star reviews in a scrollable inner screen and fetches them through
 * ReviewViewModel when the screen first needs them. The screen reads three StateFlows from the
 * view model: a loading flag, a fetched flag and the nullable review list. While loading it shows
 * a spinner. Once loading is done and nothing has been fetched yet, it starts the fetch. After
 * that it draws one StarReviewCard per review, each a round avatar beside the reviewer's name and
 * star rating.
 */
package com.draletix.zeel.screens.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.draletix.zeel.network.model.StarReviewsItem
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.RatingBar
import com.draletix.zeel.views.components.getDefaultAvatar

@Composable
fun StarReviewsScreen(navController: NavHostController, productId: Int) {

    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the flags and
    // list survive recomposition instead of being reset.
    val reviewViewModel = viewModel<ReviewViewModel>()
    val loading = reviewViewModel.isStarReviewLoading.collectAsState().value
    val isStarReviewFetched = reviewViewModel.isStarReviewFetched.collectAsState().value
    val starReviews = reviewViewModel.starReviews.collectAsState().value


    InnerScreen(
        title = "Star Reviews",
        navController = navController,
        isScrollEnabled = true
    ) {
        when (loading) {
            true -> {
                CenterInProgress()
            }
            else -> {
                if (!isStarReviewFetched) {
                    // This runs during composition, so each recomposition that still sees loading
                    // false and fetched false calls it again; it relies on the view model flipping
                    // one of those flags to stop repeat fetches.
                    reviewViewModel.getStarReviews(productId)
                } else {
                    // A null list renders an empty body, the same as an empty list.
                    starReviews?.forEach {
                        StarReviewCard(it)
                    }
                }
            }
        }
    }
}

@Composable
fun StarReviewCard(item : StarReviewsItem?) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context  = LocalContext.current
        // Coil loads userImage in the background; if the request fails, getDefaultAvatar(0) is
        // drawn in its place.
        val painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context).data(item?.userImage).apply {
                error(getDefaultAvatar(0))
            }.build()
        )


        Image(
            painter = painter,
            contentDescription = "Profile Picture",
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, top = 25.dp, bottom = 25.dp)
                .size(50.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Both the name and the rating sit inside this let, so a review without a userName
            // shows no stars either.
            item?.userName?.let {
                Text(
                    text = it,
                    style = normal12RT,
                    color = Color(0xff6d7278),
                    modifier = Modifier.padding(bottom = 3.dp)
                )

                // Inside the let, item is smart-cast to non-null because item?.userName produced a
                // value, so no second safe call is needed.
                item.ratedStars?.let { stars ->
                    RatingBar(
                        rating = stars,
                        modifier = Modifier.padding(5.dp)
                    )
                }
            }
        }
    }
}
