/*
 * Renders a followers list whose data comes from FollowViewModel: text arrives as LiveData and the
 * list, loading flag, fetched flag and error message as StateFlows. FollowerScreen picks one of
 * three views: a spinner while loading, a first-page request when nothing has been fetched,
 * otherwise a search field and the list. Each entry is drawn by FollowerBottomBody, whose Remove
 * button sends the follower's id back to the same view model.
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
fun FollowerScreen(navController: NavHostController) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // keep reading the same state.
    val viewModel: FollowViewModel = viewModel()
    // The search text is LiveData and needs an initial value; the other fields use
    // collectAsState() with no argument, which works only on StateFlow.
    val text: String by viewModel.text.observeAsState("")
    val getFollowers =
        viewModel.getFollowers.collectAsState().value
    val isLoadingFollowers: Boolean =
        viewModel.isLoadingFollowers.collectAsState().value
    val isFetchedFollowers: Boolean =
        viewModel.isFetchedFollowers.collectAsState().value
    val errorMessage: String? = viewModel.errorMessage.collectAsState().value
    val context = LocalContext.current

    // The toast is shown during composition; clearing the message right away stops every later
    // recomposition from showing it again.
    if (!errorMessage.isNullOrEmpty()) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }
    InnerScreen(showBackButton = true, title = "Followers", navController = navController) {

            // Loading is checked before the fetched flag, so while a request is in flight the
            // fetch branch is not reached and getFollowers(0) is not called again.
            if (isLoadingFollowers) {
                CenterInProgress()

            } else if (!isFetchedFollowers) {
                // Load the first page once nothing has been fetched yet
                viewModel.getFollowers(0)
            } else {
                UiSearchFeild(
                    value = text,
                    placeholder = "Search",
                    onValueChange = {
                        viewModel.onTextChanged(it)
                    },
                )
                // A null list leaves the column empty; rows are built by index from the list
                // captured in this composition.
                LazyColumn(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)){
                    getFollowers?.let {
                        items(it.size) { i ->
                            FollowerBottomBody(getFollowers[i],viewModel)
                        }
                    }
                }

            }

    }
}

@Composable
fun FollowerBottomBody(
    follow: FollowItem,
    viewModel: FollowViewModel,
) {
    // SpaceBetween pushes the user details to the start and the Remove button to the end of the
    // row.
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(start = 23.dp, end = 24.dp, top = 17.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null image or name skips that composable, so the row may show only one of them, or
            // nothing before the button.
            follow.userImage?.let { CircularImage(imageUrl = it) }
            follow.userName?.let{
                Text(
                    text = it,
                    style = normal16RT,
                    modifier = Modifier.padding(start = 15.dp),
                    color = Color(0xFF222222),
                )
            }
        }
        // The remove call gets a new item carrying only the user id; the list is refreshed once
        // it has answered.
        PrimaryButtonWrap(
            text = "Remove",
            paddingTop = 3.dp,
            paddingBottom = 3.dp,
            paddingHorizontal = 20.dp,
            buttonHeight = 20.dp,
            shape = RoundedCornerShape(2.dp),
            style = normal12RT,
            textColor = Color(0xFF222222),
            btnColor = windowBgColor,
            onClick = {
                viewModel.removeFollower(FollowItem(follow.userId))
            },
        )
    }
}
