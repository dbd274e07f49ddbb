/*
 * Builds the home tab. A top bar shows the coin balance, and below it the screen shows either a
 * progress indicator, a pending dashboard fetch, or a scrolling page of search, category tabs,
 * live-sale banners, top reviews and brands. Dashboard data and its loading and fetched flags come
 * from DashBoardViewModel as collected flows. Search text and results come from ProductsViewModel,
 * and FollowViewModel is passed to the live-sale banners. The screen keeps its own state for the
 * selected tab index, a flag that shows the not-started dialog, and the scroll position that
 * HomeCategoriesTabLayout resets to the top.
 */
package com.draletix.zeel.views.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.navigation.ProfileNavigation
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.screens.DialogContent
import com.draletix.zeel.screens.follower.FollowViewModel
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.auth.ui.UiSearchFeild
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.dashboard.ui.HomeTopBar
import com.draletix.zeel.views.dashboard.viewmodel.DashBoardViewModel
import com.draletix.zeel.views.shop.ProductGridContent
import com.draletix.zeel.views.shop.ProductsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TabScreenHomePage(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    // Index of the highlighted category tab. It starts at 0, so the first tab is highlighted.
    // remember keeps it across recompositions but not after the screen leaves composition.
    val buttonIndex = remember {
        mutableStateOf<Int>(0)
    }
    val dashBoardVM: DashBoardViewModel = viewModel()
    // Collected with .value, so the screen recomposes whenever the flow emits a new response. A
    // null response hides the coin badge and every section below that reads from it.
    var dashBoardResponse =
        dashBoardVM.dashBoardResponse.collectAsState().value
    val isFetchedDashBoard = dashBoardVM.isFetchedDashBoard.collectAsState().value
    // Entering the tab (again) fetches anew, so a follow made here shows after other tabs.
    LaunchedEffect(Unit) { dashBoardVM.isFetchedDashBoard.value = false }
    val isLoadingDashBoard = dashBoardVM.isLoadingDashBoard.collectAsState().value

    val viewModel: ProductsViewModel = viewModel()
    val enteredText by viewModel.enteredText.observeAsState("")
    val productsList = viewModel.productsList.collectAsState()
    // True while the not-started dialog is shown. A banner action of 4 sets it, and the dialog's
    // last callback clears it.
    var actionLiveSale = remember { mutableStateOf(false) }
    // This state is handed to the tab row, which scrolls the column below back to 0 after a tab
    // tap.
    val scrollState = rememberScrollState()

    // The same instance goes to both live-sale banners, so follow state is shared between them.
    val followViewModel: FollowViewModel = viewModel()
    Column(modifier = modifier
        .background(color = windowBgColor)
        .fillMaxSize()) {
        // The dialog is part of the layout only while the flag is true. Setting the flag to false
        // removes the dialog on the next recomposition.
        if (actionLiveSale.value) {
            DialogContent(
                "Scheduled",
                "This live sale has not started yet!",
                "Ok",
                null,
                {},
                { actionLiveSale.value = false })
        }
        // While coins is null, the top bar gets an empty slot. Once it is set, the icons and badge
        // appear. For example, coins of 120 renders as "120 Coins".
        val coins = dashBoardResponse?.coins
        HomeTopBar {
            if (coins != null) {
                Row(verticalAlignment = Alignment.Top) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_heart),
                        contentDescription = "favorite_icon",
                        modifier = Modifier.padding(end = 13.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.shopping_bag),
                        contentDescription = "shopping_bag",
                        modifier = Modifier.padding(end = 13.dp)
                    )
                    // The badge is rounded only on its start side and stays square on the end
                    // side.
                    Row(
                        modifier = Modifier
                            .background(
                                color = primaryBlueColor,
                                shape = RoundedCornerShape(
                                    topStart = 30.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 30.dp
                                )
                            ), verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_coin_balance),
                            contentDescription = "Coin Balance",
                            modifier = Modifier.padding(start = 6.dp),
                        )
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                            text = "$coins Coins",
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 10.sp,
                                fontWeight = FontWeight(500),
                                fontStyle = FontStyle.Normal,
                                fontFamily = sfPro,
                                lineHeight = 22.sp
                            )
                        )
                    }
                }
            }
        }
        // During loading, only the spinner replaces the body. The top bar above stays composed.
        if (isLoadingDashBoard) {
            CenterInProgress()
        } else {
            // When the screen is neither loading nor fetched, apiDashBoard is called directly in
            // this composition pass, and the body stays empty until the flags change on a later
            // recomposition.
            if (isFetchedDashBoard.not()) {
                dashBoardVM.apiDashBoard()

            } else {
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                ) {
                    UiSearchFeild(
                        value = enteredText,
                        leadingIcon = {
                            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                        },
                        onValueChange = { viewModel.onEnteredTextChanged(it) }
                    )
                    // The search results. A lazy grid in this scrolling column needs a fixed height,
                    // as the brand grid below has.
                    if (enteredText.isNotEmpty() && productsList.value != null) {
                        // ProductGridContent receives the State holder rather than its current
                        // value, so the grid reads whatever list the view model holds when the
                        // grid composes.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier.padding(10.dp).height(400.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            content = ProductGridContent(productsList, viewModel, navController)
                        )
                    }
                    val videoReviews = dashBoardResponse?.videoReviews
                    // The tab row is only shown when there is at least one video review. An empty
                    // or null list leaves it out entirely.
                    if (videoReviews != null && videoReviews.size > 0) {
                        // The video reviews double as the tab categories. The tapped index is
                        // written back to buttonIndex, which recomposes the row with the new
                        // highlight.
                        HomeCategoriesTabLayout(
                            coroutineScope,
                            scrollState,
                            videoReviews,
                            buttonIndex.value,
                            onTabClicked = {
                                buttonIndex.value = it
                            })
                    }
                    val liveSales = dashBoardResponse?.liveSales
                    // Only the first two live sales are ever shown. For example, with three
                    // entries, index 0 appears here, index 1 appears under "Upcoming Live show",
                    // and index 2 is not displayed.
                    if (liveSales != null) {
                        if (liveSales.size > 0) {
                            LiveSaleBanner(
                                liveSales[0],
                                followViewModel,
                                onAction = { action, liveSaleItem ->
                                    if (action == 4) {
                                        actionLiveSale.value = true
                                    } else {
                                        // The route is built as the screen's base route, a slash,
                                        // and the sale's roomId.
                                        navController.navigate("${ProfileNavigation.ViewLive100msScreen.route}/${liveSaleItem.roomId}")
                                    }
                                })
                        }
                    }


                    // TopReviewsList is always composed and receives the nullable list as is, so
                    // it has to cope with a null or empty list itself.
                    TopReviewsList(
                        navController = navController,
                        dashBoardResponse?.videoReviews,
                        dashBoardVM
                    )
                    // This section needs a second entry. A list of size 1 shows only the first
                    // banner, with no upcoming section.
                    if (liveSales != null && liveSales.size > 1) {
                        TopReviewTitle(
                            "Upcoming Live show",
                            "",
                            onClickPickInspiration = {})
                        Spacer(modifier = Modifier.height(10.dp))
                        LiveSaleBanner(
                            liveSales[1],
                            followViewModel,
                            onAction = { action, liveSaleItem ->
                                if (action == 4) {
                                    actionLiveSale.value = true
                                } else {
                                    navController.navigate("${ProfileNavigation.ViewLive100msScreen.route}/${liveSaleItem.roomId}")
                                }
                            })
                    }
                    // The brand section is always shown at the end of the body, whatever the
                    // dashboard contains.
                    TopReviewTitle("", "Our Top Brands", onClickPickInspiration = {})
                    Spacer(modifier = Modifier.height(10.dp))
                    HomeTopBrands()
                }
            }
        }
    }
}

/**
 * Draws a horizontal row of category labels and reports taps by index. It keeps no selection of
 * its own: the highlight comes entirely from selectedCategory.
 */
@Composable
fun HomeCategoriesTabLayout(
    coroutineScope: CoroutineScope,
    scrollState: ScrollState,
    categories: List<CategorisedData?>,
    selectedCategory: Int,
    onTabClicked: (Int) -> Unit
) {
    LazyRow(modifier = Modifier.padding(top = 24.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // itemsIndexed passes each position, which is compared with selectedCategory. If the list
        // shrinks so that the selected index is past its end, no tab is highlighted.
        itemsIndexed(categories) { index, category ->
            // One tab per category; the selected one is highlighted
            Text(
                text = category?.category ?: "",
                color = if (index == selectedCategory) primaryBlueColor else Color.Black,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickable {
                        // animateScrollTo suspends, so it runs in the composable's scope. A tap
                        // that lands after the screen leaves composition is cancelled with that
                        // scope. It is launched first, so a scroll that onTabClicked starts on the
                        // same state takes over from it.
                        coroutineScope.launch { scrollState.animateScrollTo(0) }
                        // The caller only stores the index. This call does not change the list
                        // that TopReviewsList shows.
                        onTabClicked(index)
                    }
            )
        }
    }
}
