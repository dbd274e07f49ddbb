/*
 * Shows the accounts the user follows, with a search field and a Follow/Following toggle on each
 * row. FollowingScreen reads the search text, the list, the loading and fetched flags and an error
 * message from FollowViewModel. It shows a spinner while loading and asks for page 0 until the
 * list has been fetched once. Then it draws the field and one row per item. Each row keeps a local
 * Boolean that is reset from the item's shouldFollow on every recomposition, and its button sends
 * a FollowItem to followReviewer.
 */
package com.draletix.zeel.screens.follower

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.network.model.FollowItem
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal16RT
import com.draletix.zeel.views.auth.ui.UiSearchFeild
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.CircularImage
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.PrimaryButtonWrap
import com.draletix.zeel.views.components.windowBgColor

@Composable
fun FollowingScreen(
    navController: NavHostController,
    model: FollowViewModel = viewModel()
) {
    // Only the search text comes from LiveData, so it needs an initial value; the other four
    // values are read through collectAsState.
    val text by model.text.observeAsState("")
    val followingList = model.getFollowingList.collectAsState().value
    val isLoadingFollowing = model.isLoadingFollowing.collectAsState().value
    val isFetchedFollowing = model.isFetchedFollowing.collectAsState().value
    val message = model.errorMessage.collectAsState().value
    val context = LocalContext.current

    // The toast is raised from composition itself. While errorMessage keeps a non-empty value,
    // each recomposition would repeat it, so clearMessage is called right after.
    if (!message.isNullOrEmpty()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        model.clearMessage()
    }
    InnerScreen(
        showBackButton = true,
        title = "Following",
        navController = navController
    ) {

        // Loading is checked before the fetched flag, so while the first request runs the spinner
        // shows and getFollowingList(0) is not called again on each recomposition.
        if (isLoadingFollowing) {
            CenterInProgress()
        } else if (!isFetchedFollowing) {
            // Fetch the first page until the list has been loaded once
            model.getFollowingList(0)
        } else {
            UiSearchFeild(
                value = text,
                leadingIcon = {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                },
                onValueChange = {
                    model.onTextChanged(it)
                }
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
            ) {

                // A null list leaves the column empty below the search field, with no placeholder.
                followingList?.let {
                    items(it.size) { index ->
                        FollowingBottomBody(follow = it[index], model)
                    }
                }
            }
        }

    }
}

@Composable
fun FollowingBottomBody(follow: FollowItem, viewModel: FollowViewModel) {

    // Defaults to true, so a row whose item has no shouldFollow shows "Following". The state is
    // remembered per item slot in the LazyColumn.
    val state = remember {
        mutableStateOf(true)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 23.dp, top = 17.dp, end = 24.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            follow.userImage?.let { CircularImage(imageUrl = it) }
            follow.userName?.let { field ->
                Text(
                    text = field,
                    modifier = Modifier.padding(start = 15.dp),
                    color = Color(0xFF222222),
                    style = normal16RT
                )
            }
        }

        // Runs on every recomposition of the row. A non-null shouldFollow overrides whatever the
        // local state holds, and a null one leaves it unchanged.
        follow.shouldFollow?.let {
            state.value = it
        }

        if (state.value) {

            PrimaryButtonWrap(
                text = "Following",
                paddingTop = 3.dp,
                paddingBottom = 3.dp,
                paddingHorizontal = 20.dp,
                buttonHeight = 20.dp,
                shape = RoundedCornerShape(2.dp),
                style = normal12RT,
                btnColor = Color(0xFF222222),
                textColor = windowBgColor
            ) {
                // The request is sent only when influencerId is non-null. The button flips either
                // way.
                follow.influencerId?.let { id ->
                    viewModel.followReviewer(
                        FollowItem(
                            influencerId = id,
                            shouldFollow = false
                        )
                    )
                }
                // The item's shouldFollow is updated as well as the local state. Otherwise the
                // copy at the top of the row would restore the old value on the next recomposition
                // and flip the button back.
                state.value = false
                follow.shouldFollow = false
            }

        } else {
            PrimaryButtonWrap(
                text = "Follow",
                paddingTop = 3.dp,
                paddingBottom = 3.dp,
                paddingHorizontal = 20.dp,
                buttonHeight = 20.dp,
                shape = RoundedCornerShape(2.dp),
                style = normal12RT,
                btnColor = Color(0xFF222222),
                textColor = windowBgColor
            ) {

                // A request is sent only when influencerId and shouldFollow are both present; the
                // unfollow branch sets shouldFollow before this button shows.
                follow.influencerId?.let { id ->
                    follow.shouldFollow?.let {
                        // The request carries a fresh FollowItem with only the id and the target
                        // value, not the displayed item itself.
                        viewModel.followReviewer(
                            FollowItem(
                                influencerId = id,
                                shouldFollow = true
                            )
                        )
                    }
                }
                // As in the unfollow branch, the local state and the item are both set, so the two
                // agree whether or not a request was sent.
                state.value = true
                follow.shouldFollow = true

            }

        }

    }
}
