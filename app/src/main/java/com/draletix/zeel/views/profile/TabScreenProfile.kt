/*
 * Builds the profile tab. TabScreenProfile reads profile state from a ProfileViewModel and shows a
 * spinner while loading. If the profile has not been fetched, it asks for it; otherwise it shows a
 * header card and a menu. UserProfileCard chooses LoggedInUserCard, which shows avatar, name,
 * contact rows and follower counts with links to edit and follow screens, or GuestUserCard, which
 * offers a Login button. ProfileMenuListItem draws one bordered, clickable row used by both the
 * tab's index-driven menu and UserProfileMenuList's fixed list, and one UserProfileViewModel is
 * handed to HandleLogout, the cards and every menu handler.
 */
package com.draletix.zeel.views.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DrawerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.draletix.zeel.R
import com.draletix.zeel.navigation.Graph
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.screens.profile.ProfileViewModel
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.utils.HandleLogout
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.screens.coins.GradientCoinCard
import com.draletix.zeel.views.components.WhiteButtonWrap
import com.draletix.zeel.views.components.getDefaultAvatar
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.profile.ui.ProfileMenuItem
import com.draletix.zeel.views.profile.ui.getNavigationFor
import com.draletix.zeel.views.profile.ui.profileMenuOptions
import com.draletix.zeel.views.profile.viewmodel.UserProfileViewModel

@Composable
fun TabScreenProfile(navController: NavHostController, drawerState: DrawerState, modifier: Modifier = Modifier) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so both view
    // models and their state survive recomposition, and the same UserProfileViewModel object
    // reaches every child below.
    val userProfileViewModel : UserProfileViewModel = viewModel()
    val profileViewModel: ProfileViewModel = viewModel()
    // These three flows drive the branch below: loading wins over everything, then the fetched
    // flag, and only then the detail value, which can still be null after a fetch.
    val userProfileDetail by profileViewModel.profileDetail.collectAsState()
    val loadingProfile by profileViewModel.isLoadingProfile.collectAsState()
    val isFetchedProfile by profileViewModel.isFetchedProfile.collectAsState()
    // Entering the tab (again) fetches anew, so it shows what an update just saved.
    LaunchedEffect(Unit) { profileViewModel.isFetchedProfile.value = false }
    // Called on every recomposition of the tab, with the same UserProfileViewModel that the Login
    // button and the Log Out handlers act on.
    HandleLogout(userProfileViewModel, navController, true)
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .background(windowBgColor)
            .padding(bottom = 16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Trace on a repeat visit where isFetchedProfile is still true: the first frame draws the
        // old data, the LaunchedEffect then sets the flag to false, and the next recomposition
        // lands in the middle branch and requests the details again.
        if (loadingProfile) {
            CenterProgress()
        } else if (!isFetchedProfile){
            // This call sits inside composition, so it runs again on every recomposition while the
            // flag stays false and loading is off; the branch itself draws nothing, leaving the
            // column empty until one of the flags changes.
            profileViewModel.getProfileDetails()
        }else{
            // The card is drawn even when the fetch produced no profile, because UserProfileCard
            // turns a null detail into the guest card.
            UserProfileCard(navController, userProfileDetail, userProfileViewModel)
            // Menu rows appear only for a loaded profile, so a guest sees the card alone.
            userProfileDetail?.let {
                // getNavigationFor receives the row's position i rather than the item, so the
                // action a row triggers depends on its place in profileMenuOptions.
                profileMenuOptions.forEachIndexed { i, item ->
                    ProfileMenuListItem(item) { getNavigationFor(navController, i, userProfileViewModel) }
                }
            }
        }

    }
}

/**
 * Both variants sit inside GradientCoinCard; a null profile means guest, so LoggedInUserCard only
 * has to handle missing fields, never a missing profile.
 */
@Composable
fun UserProfileCard(navController: NavHostController, profile:UserProfile?, viewModel: UserProfileViewModel) {
    GradientCoinCard {
        if (profile != null) {
            LoggedInUserCard(navController, profile, viewModel)
        } else {
            GuestUserCard(viewModel)
        }
    }

}

/**
 * Name, email, phone and the follower and following counts are each drawn only when non-null, so a
 * sparse profile shrinks the card instead of showing blanks.
 */
@Composable
fun LoggedInUserCard(navController: NavHostController, profileItem: UserProfile, viewModel: UserProfileViewModel) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Coil loads profileItem.image asynchronously; if the request fails, the avatar that
        // getDefaultAvatar picks for the profile's gender is shown instead, cropped to the same
        // 80dp circle.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(profileItem.image)
                    .error(getDefaultAvatar(profileItem.gender))
                    .build()
            ),
            contentDescription = "Profile Picture",
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 25.dp)
                .size(80.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        // weight(1f) gives this column all the width left after the avatar, which takes 80dp plus
        // 12dp padding on each side, 104dp in total.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                // The name's weight(1f) takes the row's free width and pushes the edit button to
                // the far end; with no name the button sits at the start of the row.
                profileItem.fullName?.let {
                    Text(
                        text = it,
                        color = Color.White,
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 28.dp),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                        )
                    )
                }

                Box(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 15.dp, end = 12.dp, bottom = 8.dp)
                        .size(25.dp)
                        .clip(CircleShape)
                        .background(Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the icon image carries the click, not the padded white 25dp circle
                    // drawn around it.
                    Image(
                        painter = painterResource(id = R.drawable.ic_edit_profile),
                        contentDescription = "Edit Profile",
                        modifier = Modifier.clickable {
                            navController.navigate(ProfileNavigation.UpdateProfile.route)
                        }
                    )
                }
            }
            // The email row is omitted entirely when the email is null, which moves the phone row
            // up under the name.
            profileItem.email?.let {
                Row(
                    modifier = Modifier
                        .padding(top = 11.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_email),
                        contentDescription = "Email",
                        modifier = Modifier.padding(end = 8.dp)
                    )

                    Text(
                        text = it,
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                        )
                    )
                }
            }
            profileItem.phoneNumber?.let {
                Row(
                    modifier = Modifier
                        .padding(top = 9.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_phone),
                        contentDescription = "Phone",
                        modifier = Modifier.padding(end = 8.dp)
                    )

                    // phoneNumber goes through toString(), so it is shown in whatever string form
                    // its type produces.
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                        )
                    )
                }
            }


            Row(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole column, count and label, is the tap target for the followers list; a
                // null count leaves only the label but keeps the link working.
                Column(
                    modifier = Modifier
                        .padding(end = 18.dp)
                        .clickable {
                            navController.navigate(ProfileNavigation.Followers.route)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    profileItem.followers?.let {
                        Text(
                            text = it.toString(),
                            color = Color.White,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontStyle = FontStyle.Normal,
                                fontFamily = sfPro,
                            )
                        )
                    }
                    Text(
                        text = "Followers",
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                        )
                    )
                }
                // The visible divider is this 1dp by 28dp white line; the 18dp gaps on each side
                // come from the end and start padding of the neighbouring columns, since padding
                // placed after a fixed width cannot widen it.
                Spacer(
                    modifier = Modifier
                        .background(Color.White)
                        .width(1.dp)
                        .height(28.dp)
                        .padding(horizontal = 18.dp)
                )
                // Mirrors the followers column, linking to the following list and dropping only
                // the count when it is null.
                Column(
                    modifier = Modifier
                        .padding(start = 18.dp)
                        .clickable {
                            navController.navigate(ProfileNavigation.Following.route)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    profileItem.following?.let {
                        Text(
                            text = it.toString(),
                            color = Color.White,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontStyle = FontStyle.Normal,
                                fontFamily = sfPro,
                            )
                        )
                    }
                    Text(
                        text = "Following",
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontStyle = FontStyle.Normal,
                            fontFamily = sfPro,
                        )
                    )
                }
            }
        }
    }
}

/**
 * Shown when no profile is available; it needs no navController because its only action goes
 * through the view model.
 */
@Composable
fun GuestUserCard(viewModel: UserProfileViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = getDefaultAvatar(0)),
            contentDescription = "Profile Picture",
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 25.dp)
                .size(80.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Login to get a personal touch with expert recommendations.",
                color = Color.White,
                modifier = Modifier
                    .padding(top = 24.dp, end = 12.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    fontStyle = FontStyle.Normal,
                    lineHeight = 20.sp,
                    fontFamily = sfPro,
                )
            )
            // Tapping Login only calls onLogoutConfirmed(true) on the shared view model; this card
            // does no navigation itself.
            WhiteButtonWrap(text = "Login", modifier = Modifier.padding(top = 12.dp)) {
                viewModel.onLogoutConfirmed(true)
            }
        }
    }
}

/**
 * Fixed-order menu in which each row names its own destination, so unlike the index-based menu in
 * TabScreenProfile nothing depends on list positions.
 */
@Composable
fun UserProfileMenuList(navController: NavHostController, userProfileViewModel: UserProfileViewModel) {
    ProfileMenuListItem(ProfileMenuItem(R.drawable.ic_icon__order_icon, "My Orders")) {
        navController.navigate(ProfileNavigation.MyOrders.route)
    }
    ProfileMenuListItem(ProfileMenuItem(R.drawable.ic_profile_menu_reviews, "Reviews")) {
        navController.navigate(ProfileNavigation.Reviews.route)
    }
    ProfileMenuListItem(ProfileMenuItem(R.drawable.ic_icon__wishlist_, "Wishlist")) {
        navController.navigate(ProfileNavigation.WishList.route)
    }
    ProfileMenuListItem(ProfileMenuItem(R.drawable.ic_icon__address_, "Address")) {
        // Unlike the other entries, this opens the profile graph (Graph.PROFILE), whose start is the
        // address screen, rather than a ProfileNavigation route.
        navController.navigate(Graph.PROFILE)
    }
    // Log Out only flags the request through onLogoutChanged(true); this handler neither navigates
    // nor clears data itself.
    ProfileMenuListItem(ProfileMenuItem(R.drawable.ic_icon__logout_, "Log Out")) {
        userProfileViewModel.onLogoutChanged(true)
    }
}

/**
 * Modifier order sets the layout: the first padding is space outside the border, the border and
 * click area cover the box inside it, and the second padding spaces the content, so the ripple
 * stays within the 8dp rounded border. Stacked rows end up 8dp apart, 4dp from each side.
 */
@Composable
fun ProfileMenuListItem(menuItem: ProfileMenuItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 4.dp)
            .border(
                width = 1.dp,
                color = Color(137, 141, 218),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClick() }
            .padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row keeps icon and label together at the start, while SpaceBetween on the
        // outer row pushes the arrow to the far end.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both the menu icon and the arrow are tinted primaryBlueColor, so drawables with
            // their own colours render as single-colour shapes.
            Icon(
                painter = painterResource(id = menuItem.image),
                contentDescription = menuItem.name,
                tint = primaryBlueColor
            )
            Text(
                text = menuItem.name,
                modifier = Modifier.padding(start = 14.dp),
                color = Color(74, 74, 74),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontStyle = FontStyle.Normal,
                    lineHeight = 22.sp,
                    fontFamily = sfPro,
                )
            )
        }
        // The arrow's description includes the item name, so accessibility services announce each
        // row's arrow distinctly rather than as identical elements.
        Icon(
            painter = painterResource(id = R.drawable.ic_right_arrow),
            contentDescription = "Open ${menuItem.name}",
            tint = primaryBlueColor
        )
    }
}
