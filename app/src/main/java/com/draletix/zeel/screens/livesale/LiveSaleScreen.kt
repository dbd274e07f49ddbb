/*
 * Lists the signed-in user's own live sales from LiveSaleViewModel and lets them delete a sale,
 * create one or start a live session. The view model's loading, fetched and response flows drive a
 * single when: spinner, fetch trigger, empty page, or the list split into upcoming and past sales.
 * Remembered local state records the user's choice. A delete stores the sale and opens a
 * confirmation dialog that calls onDeleteClicked. A start stores the sale and composes
 * screenMoveToGoLivePage, which asks for camera and then microphone permission before navigating
 * to the go-live route built from the sale's roomId.
 */
package com.draletix.zeel.screens.livesale

import android.Manifest
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.draletix.zeel.R
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.LiveSaleItem
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.screens.orders.orderUi.OrderDateText
import com.draletix.zeel.screens.orders.orderUi.SectionDivider
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.ui.theme.normal16MT
import com.draletix.zeel.ui.theme.white
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.views.EmptyPage
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.home.LIVE_ACTION_DELETE
import com.draletix.zeel.views.home.LIVE_ACTION_START_LIVE
import com.draletix.zeel.views.home.SelfLiveSaleBanner

/**
 * Screen entry point; every branch below reads the same view model instance, so the fetch, loading
 * and result flags stay consistent across recompositions.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LiveSaleScreen(navController: NavHostController) {

    // viewModel() returns the same instance for the current ViewModelStoreOwner, so recomposition
    // does not reset the fetched list or flags.
    val viewModel = viewModel<LiveSaleViewModel>()
    val isLoading = viewModel.isLoading.collectAsState().value
    // A false value means the list still has to be requested; the when below turns it into a
    // getMyLiveSales call.
    var isFetched = viewModel.isFetched.collectAsState().value
    // Entering the screen (again) fetches anew, so a sale just scheduled is listed.
    LaunchedEffect(Unit) { viewModel.isFetched.value = false }
    // May be null before the first response; the empty-page branch treats null and an empty list
    // the same way.
    val liveSaleList = viewModel.liveSaleResponse.collectAsState().value

    // Holds the sale whose start action was tapped; its roomId becomes the last segment of the
    // go-live route.
    var selectedLiveSale by remember { mutableStateOf<LiveSaleItem?>(null) }
    // This flag opens the permission and navigation block above the list.
    var userAction by remember { mutableStateOf(false) }
    // The dialog needs both this flag and a non-null deleteSale; dismissing clears only the flag,
    // so deleteSale keeps the last item until another delete replaces it.
    var showDialog by remember { mutableStateOf(false) }
    var deleteSale by remember { mutableStateOf<LiveSaleItem?>(null) }

    val context = LocalContext.current

    InnerScreen(navController = navController, title = "Live Sale", withStatusBarHeight = false, isScrollEnabled = true) {

        // The chosen item is handed to the permission flow, which stays until it moves on.
        if (userAction) {
            screenMoveToGoLivePage(context = context, navController = navController, selectedLiveSale)
        }

        // Captures the sale in a local value so the confirm lambda deletes exactly the item shown
        // when the dialog opened.
        deleteSale?.let { sale ->
            // Alert Dialog when we delete.
            if (showDialog) {
                DialogContent(titleText = "Delete",
                    messageText = "Are you sure you want to delete?",
                    positiveBtnText = "Delete",
                    negativeBtnText = "Cancel",
                    onDismiss = { showDialog = false }) {
                    // Confirm path: the view model is asked to delete the captured sale, then the
                    // dialog closes; Cancel or an outside dismiss only closes it.
                    viewModel.onDeleteClicked(sale)
                    showDialog = false
                }
            }
        }

        when {
            // Branch order matters: a running load hides everything else, and the fetch branch is
            // reached only when not loading.
            isLoading -> CenterInProgress()
            // Called during composition and emits no UI, so the screen shows nothing from this
            // branch until the view model's flags change.
            !isFetched -> viewModel.getMyLiveSales(2)
            // Empty screen
            liveSaleList.isNullOrEmpty() && isFetched -> {
                // Even with no sales the create button is offered, so the user can set up the
                // first one.
                EmptyPage(message = "You have not setup any Live Sale yet!")
                CreateNewItemButton(navController = navController)
            }

            // Has some live sales
            else -> {
                // Sales that have not ended are upcoming; the others are past.
                val (upcoming, past) = liveSaleList.orEmpty().partition { (it.endTime ?: 0) > System.currentTimeMillis() }
                // Upcoming live sales
                HeaderText(text = "Upcoming Live Sales")

                // Keyed by sale, so a banner keeps its own sale's state when one above it is deleted.
                upcoming.forEachIndexed { _, liveSaleItem -> key(liveSaleItem.id) {
                    // Each upcoming sale gets its own padded banner; its onAction callback reports
                    // which action was tapped and for which item.
                    Box(modifier = Modifier.padding(20.dp)) {
                        SelfLiveSaleBanner(liveSaleItem = liveSaleItem,
                            onAction = { action, selectedItem ->
                                when (action) {
                                    // Delete only records the item and opens the dialog; nothing
                                    // is removed until the dialog is confirmed.
                                    LIVE_ACTION_DELETE -> { deleteSale = selectedItem; showDialog = true }
                                    // Both values are written in one callback, so the next
                                    // composition sees the flag and the chosen sale together and
                                    // starts the permission flow.
                                    1, LIVE_ACTION_START_LIVE -> {
                                        userAction = true
                                        selectedLiveSale = selectedItem
                                    }
                                }
                            }
                        )
                    }
                } }

                // Placed between the two sections, so the create button sits below the upcoming
                // sales and above the past ones.
                CreateNewItemButton(navController = navController)

                // Past live sales
                HeaderText(text = "Past Live Sales")
                // The index is used only to skip the divider after the final past sale.
                past.forEachIndexed { index, liveSaleItem ->

                    val date = CommonMethods().dateFormat(liveSaleItem.startTime)

                    // The delete icon records the item and opens the confirmation dialog. The item is
                    // not removed until the dialog is confirmed.
                    LiveSaleDate(date = date, onClick = { deleteSale = liveSaleItem; showDialog = true })

                    // Whole minutes by integer division of the millisecond span; e.g. start
                    // 1_000_000 and end 4_600_000 give 3_600_000 / 60_000 = 60 min, and a
                    // 90-second sale shows 1 min; a missing time counts as 0.
                    VideoInfo(
                        videoText = "Video Duration - ",
                        duration = "${((liveSaleItem.endTime ?: 0) - (liveSaleItem.startTime ?: 0)) / 60_000} min"
                    )

                    // donationCount is turned into text only when present; a null value is passed
                    // on as null to VideoInfo.
                    VideoInfo(
                        videoText = "Zeel Coins Earned - ",
                        duration = liveSaleItem.donationCount?.toString(), top = 5.dp
                    )

                    VideoInfo(
                        videoText = "PromoCode Used - ",
                        duration = liveSaleItem.promoCode, top = 5.dp
                    )

                    // Likes and comments sit side by side with 1.dp between them, aligned to the
                    // top.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(1.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // String concatenation turns the count into text, so a null count prints
                        // as the word null.
                        ViewersUpdate(
                            image = R.drawable.ic_icon__done_,
                            totalCount = " " + liveSaleItem.likesCount + " Likes",
                        )

                        ViewersUpdate(
                            image = R.drawable.ic_icon__comments_,
                            totalCount = " " + liveSaleItem.commentsCount + " Comments",
                        )
                    }

                    // Only add the divider if it's not the last item
                    if (index != past.lastIndex) {
                        // Inset 20.dp on both sides and 21.dp below the counts row, separating one
                        // past sale from the next.
                        SectionDivider(top = 21.dp, start = 20.dp, end = 20.dp)
                    }
                }
            }
        }
    }
}

/**
 * Centered button whose trailing lambda is the click handler; it opens the create-live-sale route
 * on top of this screen.
 */
@Composable
fun CreateNewItemButton(navController: NavHostController) {
    Box(modifier = Modifier.fillMaxWidth(), Alignment.Center) {
        // The shape is positional, the fifth argument.
        MultipleTextButton(text = "Create Live Sale",
            modifier = Modifier
                .padding(20.dp),
            backgroundColor = primaryBlueColor,
            textColor = white,
            RoundedCornerShape(20.dp),
            icon = R.drawable.ic_icon_plus_white,
            iconSize = 18.dp,
            style = normal14MT,
            padding = 12.dp, iconTextSpace = 12.dp,
            leftPadding = 17.dp, rightPadding = 17.dp
        ) {
            navController.navigate(ProfileNavigation.CreateLiveSale.route)
        }
    }
}

// Header Text

@Composable
fun HeaderText(text: String) {
    // Section title indented 21.dp, matching the start padding of the VideoInfo rows under it.
    Text(
        text = text,
        modifier = Modifier.padding(start = 21.dp),
        color = Color(0xFF222222),
        style = normal16MT
    )
}

/**
 * Date on the left and delete icon on the right; clickable comes before padding, so the 8.dp
 * padding is part of the tap area.
 */
@Composable
fun LiveSaleDate(date: String, onClick: () -> Unit) {
    // Live Sale date
    Row(
        modifier = Modifier
            .padding(
                bottom = 24.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // OrderDateText from the orders screens is reused to render the date line.
        OrderDateText(orderDate = "Was live on $date")
        val image: Painter = painterResource(id = R.drawable.ic_icon__delete_)
        Image(painter = image, contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(8.dp)
        )
    }
}

/**
 * Label and value on one row; the default top of 16.dp spaces the first info row, and later rows
 * pass 5.dp to sit closer.
 */
@Composable
fun VideoInfo(videoText: String, duration: String?, top: Dp = 16.dp) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 21.dp, top = top),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = videoText,
            color = Color(0xFF4A4A4A),
            style = normal15MT
        )

        // toString() on a null String? yields the text null, so a missing value is rendered rather
        // than skipped.
        Text(
            text = duration.toString(),
            modifier = Modifier
                .padding(start = 1.dp),
            color = Color(0xFF222222),
            style = normal15MT
        )
    }
}

/**
 * One icon and its count label, padded 15.dp on the sides and 21.dp above and below, with the text
 * in the primary blue color.
 */
@Composable
fun ViewersUpdate(
    image: Int,
    totalCount: String,
) {

    Row(
        modifier = Modifier.padding(start = 15.dp, top = 21.dp, end = 15.dp, bottom = 21.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Viewers Icon
         Icon(
            painter = painterResource(id = image),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .gradientText(),
        )

        Text(
            text = totalCount,
            modifier = Modifier
                .padding(start = 3.dp),
            color = primaryBlueColor,
            style = normal12RT,
        )
    }
}

/**
 * Checks camera permission first, and remembers and checks microphone permission only once the
 * camera is granted. Navigation happens only when both are granted. Each denied state shows an
 * explanation and a button that launches the system request. The function recomposes when the
 * status changes, so it moves to the next step after the user answers.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun screenMoveToGoLivePage(
    context: Context,
    navController: NavHostController,
    selectedLiveSale: LiveSaleItem?,
) {
    val cameraPermissionState =
        rememberPermissionState(Manifest.permission.CAMERA)

    // Granted is a single object and Denied is a class carrying shouldShowRationale, so Denied is
    // matched with is.
    when (cameraPermissionState.status) {
        PermissionStatus.Granted -> {
            val audioPermissionState = rememberPermissionState(permission = Manifest.permission.RECORD_AUDIO)

            when (audioPermissionState.status) {

                // LaunchedEffect(Unit) runs once while this branch stays composed, so
                // recompositions do not navigate again.
                PermissionStatus.Granted -> LaunchedEffect(Unit) {
                    // Popping first removes the current entry, so the go-live screen replaces this
                    // one on the back stack instead of stacking on it.
                    navController.popBackStack()
                    navController.navigate(route = ProfileNavigation.GoLive100msScreen.route + "/" + selectedLiveSale?.roomId)
                }

                is PermissionStatus.Denied -> {
                    // If the user denied the permission but a rationale should be shown, or the user sees
                    // the permission for the first time, explain why the feature is needed by the app and allow
                    // the user to be presented with a request again
                    Column(
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 32.dp,
                            end = 20.dp,
                            bottom = 32.dp
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The cast matches the enclosing branch, which runs only when the
                        // microphone status is Denied.
                        val textToShow = if ((audioPermissionState.status as PermissionStatus.Denied).shouldShowRationale) {
                            // The user has denied the permission but the rationale can be shown.
                                "Microphone permission is required to start this live sale."
                            } else {
                                // If it's the first time the user lands on this feature, or the user doesn't
                                // want to be asked again for this permission:
                                "Microphone permission is required to start this live sale. Please click on allow."
                            }

                        Text(textToShow)
                        // After the user answers the dialog, audioPermissionState's status updates
                        // and this composable recomposes, reaching the Granted branch if allowed.
                        Button(onClick = { audioPermissionState.launchPermissionRequest() }) {
                            Text(text = "Tap to access Microphone")
                        }
                    }
                }
            }

        }

        is PermissionStatus.Denied -> {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = 32.dp,
                    end = 20.dp,
                    bottom = 32.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Same pattern as the microphone step; the cast matches the enclosing Denied
                // branch for the camera status.
                val textToShow = if ((cameraPermissionState.status as PermissionStatus.Denied).shouldShowRationale) {
                    // The user has denied the permission but the rationale can be shown.
                    "Camera permission is required to start this live sale."
                } else {
                    // If it's the first time the user lands on this feature, or the user doesn't
                    // want to be asked again for this permission:
                    "Camera permission is required to start this live sale. Please click on allow."
                }
                Text(textToShow)
                // Granting the camera recomposes into the Granted branch, which then starts the
                // microphone check.
                Button(onClick = { cameraPermissionState.launchPermissionRequest() }) {
                    Text(text = "Tap to access Camera")
                }
            }
        }
    }
}
