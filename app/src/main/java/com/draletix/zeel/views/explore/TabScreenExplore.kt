/*
 * Renders the explore tab from the state flows of ExploreViewModel. Until isAutoApiCalled turns
 * true it shows a progress indicator and asks the view model to load videos. Once loaded, it lays
 * the list out as a staggered grid of TopReviewCard items. Each card is appended to the
 * ShortVideoCache singleton as it composes, and a tapped card is placed at the cache's top before
 * navigating to the video player. Error state is handed to PlaceHolderForError whichever branch is
 * taken.
 */
package com.draletix.zeel.views.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.navigateToVideoPlayer
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.home.TopReviewCard

@Composable
fun TabScreenExplore(navController: NavHostController, modifier: Modifier = Modifier) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model and its loaded list survive recomposition.
    val viewModel: ExploreViewModel = viewModel()
    val isInitialized = viewModel.isAutoApiCalled.collectAsState()
    // Reading .value here gives a plain snapshot of the list, yet still re-runs this composable
    // whenever the flow emits.
    val videoList = viewModel.productDetail.collectAsState().value
    val inProgress = viewModel.isInProgress.collectAsState()
    val errorState = viewModel.errorMessage.collectAsState()

    var propertyID by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .background(windowBgColor)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While this flag is false, exploreVideos is called on every composition of this branch,
        // not only the first.
        if (!isInitialized.value) {
            CenterInProgress()
            viewModel.exploreVideos()
        } else {
            if (inProgress.value) {
            } else {
                if (videoList != null) {
                    val configuration = LocalConfiguration.current
                    val screenWidth = configuration.screenWidthDp.dp
                    // The adaptive minimum is half the screen width less 50dp; on a 411dp-wide
                    // screen that is 155.5dp, so 411 / 155.5 fits two columns.
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Adaptive(screenWidth / 2 - 50.dp), // Set the column size
                        modifier = Modifier.fillMaxSize(),
                        verticalItemSpacing = 0.dp,
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        content = {
                            items(videoList.size) { it ->
                                val cardData = videoList[it]
                                // This runs whenever an item is composed, including when it
                                // scrolls back into view, so the same card can be added more than
                                // once.
                                ShortVideoCache.getInstance().addToBottom(cardData)

                                TopReviewCard(
                                    cardData,
                                    isProfileCard = true,
                                    isExplorePage = true,
                                    onPlayClicked = {
                                        ShortVideoCache.getInstance().addToTop(cardData)
                                        navigateToVideoPlayer(navController)
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    }
    // Placed outside the Column, so it is emitted after it in whatever parent hosts this screen.
    PlaceHolderForError(errorState)
}
