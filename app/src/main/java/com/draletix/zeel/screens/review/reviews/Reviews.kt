/*
 * Shows reviews fetched by user id as a two-column grid of video tiles, with an "Add Review"
 * button below. ReviewViewModel's flows drive the screen: while loading it shows a spinner, if
 * nothing is loaded yet it starts the fetch, and once loaded it draws the grid. Every tile that is
 * composed adds its review to the bottom of ShortVideoCache. Tapping a tile moves that review to
 * the top of the cache and opens the video player.
 */
package com.draletix.zeel.screens.review.reviews

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.screens.review.ReviewViewModel
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.navigateToVideoPlayer
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.explore.ShortVideoCache
import com.draletix.zeel.views.home.TopVideoReviws

@Composable
fun VideoReviewsScreen(navControllor: NavHostController) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so fetched reviews
    // and flags survive recomposition.
    val viewModel: ReviewViewModel = viewModel()
    val isLoading by viewModel.isLoadingReviews.collectAsState()
    val isLoaded by viewModel.isLoadedReviews.collectAsState()
    // Entering the screen (again) fetches anew, so a review just uploaded is listed.
    LaunchedEffect(Unit) { viewModel.isLoadedReviews.value = false }
    val reviewList = viewModel.reviewsByUserId.collectAsState().value
    val message = viewModel.message.collectAsState().value
    val context = LocalContext.current
    // The toast is raised during composition, so the message is cleared right after; otherwise
    // each recomposition would show the same toast again.
    if (!message.isNullOrEmpty()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }
    InnerScreen(showBackButton = true, title = "Reviews", navController = navControllor) {
        // Loading is checked before the loaded flag, so the fetch branch is skipped while
        // isLoading is true.
        if (isLoading){
            CenterInProgress()
        }else if (!isLoaded){
            // Reviews not fetched yet: trigger the request
            viewModel.getReviewsByUserId()
        } else {
            // Two fixed columns: for example, 5 reviews give three rows, and the last row holds
            // one tile.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A null list leaves the grid empty, with no error shown.
                reviewList?.let {
                    // The cache add runs each time an item is composed, including when it scrolls
                    // back into view.
                    items(it.size) { index ->
                        ShortVideoCache.getInstance().addToBottom((it[index]))
                        TopVideoReviws(it[index]) {
                            // The cache is updated before navigating, so the tapped review is on
                            // top when the player route opens.
                            ShortVideoCache.getInstance().addToTop((it[index]))
                            navigateToVideoPlayer(navControllor)
                        }
                    }
                }
            }
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                MultipleTextButton(
                    "Add Review",
                    Modifier.padding(top = 20.dp, end = 20.dp, bottom = 10.dp),
                    primaryBlueColor,
                    Color.White,
                    RoundedCornerShape(20.dp),
                    R.drawable.ic_icon__add_address,
                    14.dp,
                    null,
                    13.dp,
                    13.dp,
                ) {
                    // Coming back to this screen re-runs the LaunchedEffect, which sets the loaded
                    // flag to false and fetches the list again.
                    navControllor.navigate(ProfileNavigation.AddReview.route)
                }
            }
        }
    }
}
