/*
 * Shows a product's video reviews as a header built from the first review, followed by a
 * two-column grid of review cards. VideoReviewList reads three state flows from ReviewViewModel
 * and picks one of three branches: a spinner while loading, a fetch request when nothing has been
 * fetched, or the rendered list. ReviewListHeader draws a thumbnail, product name, brand, rating
 * and reviewer count, with ReviewListHeaderIcons pinned to the far end of the same row. Each grid
 * cell hands its review to ShortVideoCache when composed. Tapping play moves that review to the
 * top of the cache before navigating to the player.
 */
package com.draletix.zeel.screens.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Bookmark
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
import com.draletix.zeel.R
import com.draletix.zeel.network.model.VideoReviewItem
import com.draletix.zeel.ui.theme.normal10RT
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.RatingBar
import com.draletix.zeel.views.components.navigateToVideoPlayer
import com.draletix.zeel.views.explore.ShortVideoCache
import com.draletix.zeel.views.home.TopVideoReviws

@Composable
fun VideoReviewList(navController: NavHostController, productId: Int) {
    val viewModel: ReviewViewModel = viewModel()
    // Each collected value recomposes this function when its flow emits, which is how the branch
    // below switches from spinner or fetch to the list.
    val isFetchedReviewId = viewModel.isFetchedReviewId.collectAsState().value
    val isLoadingReviewId = viewModel.isLoadingReviewId.collectAsState().value
    val reviewsByIdList = viewModel.reviewsByProductId.collectAsState().value
    // A plain local rather than remembered state, so it starts false on every recomposition and
    // only prevents a second header within one pass.
    var isHeader = false

    InnerScreen(navController =  navController, gradientColor = true, title = " Video Reviews") {
        when{
            // Loading is checked before the fetched flag, so while a request is in flight the
            // spinner shows even though nothing has been fetched yet.
            isLoadingReviewId -> {
                CenterInProgress()
            }
            // Runs during composition whenever the data is neither loading nor fetched. The view
            // model's flow updates then recompose into one of the other branches.
            !isFetchedReviewId -> {
                viewModel.getReviewsByProductId(productId);
            }
            else -> {
                reviewsByIdList?.let { list ->
                    // The header is shown only once, for the first review
                    for (i in 0..1) {
                        // For a one-element list, i = 0 draws the header and sets isHeader, so
                        // list[1] is never read. For an empty list neither pass draws anything.
                        if (list.size > 0 && !isHeader) {
                            ReviewListHeader(item = list[i])
                            isHeader = true
                        }
                    }
                    // GridCells.Fixed(2) splits the width into two equal columns. Cells are
                    // composed lazily as they scroll into view.
                    LazyVerticalGrid(modifier = Modifier.fillMaxHeight(),
                        contentPadding = PaddingValues(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        columns = GridCells.Fixed(2),
                        content = {
                            items(list.size) { index ->
                                val item = list[index];
                                // Called each time this cell is composed, so a cell that scrolls
                                // out and back in calls addToBottom again for the same item.
                                ShortVideoCache.getInstance().addToBottom(item);
                                TopVideoReviws(item, onPlayClicked = {
                                    ShortVideoCache.getInstance().addToTop(item);
                                    navigateToVideoPlayer(navController);
                                });
                            }
                        })
                }

            }
        }
    }
}
@Composable
fun ReviewListHeader(item: VideoReviewItem?) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x77ABABAB))
                .padding(19.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null item, product details or image list, or an empty list, gives a null thumbnail.
                val videoThumbnail = item?.productDetails?.imageList?.firstOrNull();
                // The painter is remembered across recompositions and loads the thumbnail
                // asynchronously.
                val painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(data = videoThumbnail)
                        .apply(block = fun ImageRequest.Builder.() {
                            // homecard1 is drawn if the image request fails.
                            error(R.drawable.homecard1)
                        }).build()
                )
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(start = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Product name and brand are each omitted when null rather than shown as empty
                    // text.
                    item?.productDetails?.product?.let { Text(text = it, style = normal12MT, color = Color.White) }
                    item?.productDetails?.brand?.let { Text(text = it, style = normal10RT, color = Color.White) }
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // The rating bar is skipped when ratedStars is null, but the count text
                        // beside it is always shown.
                        item?.ratedStars?.let {  RatingBar(rating = it, modifier = Modifier) }
                        // Kotlin's toString on a nullable gives "null", so 12 reviewers yields
                        // "(12)", while a missing item or productDetails yields "(null)".
                        val reviewCount = "(" + item?.productDetails?.noOfReviewers.toString() + ")"
                        Text(text = reviewCount, style = normal10RT, color = Color.White, modifier = Modifier.padding(start = 7.dp))
                    }
                }
            }
            // The outer row's SpaceBetween pushes these icons to the far end, opposite the
            // thumbnail block.
            ReviewListHeaderIcons()
        }
    }
}

@Composable
fun ReviewListHeaderIcons() {
    // Both icons use the same 45dp circle with the same colour and are separated by a 15dp spacer.
    // They differ only in the glyph.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Column(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .background(Color(0xFF898DDA), CircleShape),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The empty string is the content description, so accessibility services get no label
            // for this icon.
            Icon(imageVector = Icons.Default.Bookmark, "", tint = Color.White)
        }
        Spacer(modifier = Modifier.width(15.dp))
        Column(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .background(Color(0xFF898DDA), CircleShape),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(imageVector = Icons.Default.Add, "", tint = Color.White)
        }
    }
}
