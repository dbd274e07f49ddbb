/*
 * Renders the user's coin wallet: a balance card, earned and redeemed totals, and a tabbed pager
 * of coin history lists, all read from CoinsViewModel state flows. ZeelCoinsScreen loads the
 * balance first and builds the cards and tab bar only after a balance exists. Tabs and TabsContent
 * share one PagerState, so the tab row and the pager stay in step. Each history composable reads
 * its own loading and fetched flags and asks the view model for data from inside composition. It
 * then shows a spinner, nothing, or a LazyColumn of CoinCard rows, depending on those flags.
 */
package com.draletix.zeel.screens.coins.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import com.draletix.zeel.network.model.CoinData
import com.draletix.zeel.network.model.CoinItem
import com.draletix.zeel.screens.EarnCoinDailog
import com.draletix.zeel.screens.coins.CoinButtonUi
import com.draletix.zeel.screens.coins.CoinsViewModel
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal14RT
import com.draletix.zeel.ui.theme.normal18MT
import com.draletix.zeel.utils.CommonMethods
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.screens.coins.GradientCoinCard
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.windowBgColor
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Picks one of three bodies inside InnerScreen: a spinner while loading, nothing when no balance
 * has arrived, or the full wallet once a balance is present.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ZeelCoinsScreen(navController: NavHostController) {
    // `viewModel()` returns the instance held by the current ViewModelStoreOwner, so the All and
    // Earned tabs below share this same CoinsViewModel and its flows.
    val coinsVM = viewModel<CoinsViewModel>()
    // collectAsState turns each flow into Compose state, so any new value from the view model
    // recomposes this function and re-runs the when below.
    val isCoinsLoading by coinsVM.isCoinsLoading.collectAsState()
    val userCoinBalance by coinsVM.userCoinBalance.collectAsState()
    val isCoinsFetched by coinsVM.isCoinsFetched.collectAsState()
    val messageForDisplay by coinsVM.errorMessage.collectAsState()
    val context = LocalContext.current

    // A null or empty message shows nothing. A non-empty one is shown as a short toast, and
    // clearMessage is then called on the view model.
    messageForDisplay?.let { errorMessage ->
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            coinsVM.clearMessage()
        }
    }

    InnerScreen(navController = navController, title = "Zeel Coins") {
        when {
            isCoinsLoading -> {
                CenterInProgress()
                // This request is issued from composition, so it runs on every recomposition that
                // takes the loading branch, not just once.
                coinsVM.getCoinBalance()
            }
            // With no balance, a request is made only while isCoinsFetched is false. After a fetch
            // that leaves the balance null, this branch draws nothing and does not ask again.
            userCoinBalance == null -> {
                if (!isCoinsFetched) {
                    coinsVM.getCoinBalance()
                }
            }
            else -> {
                // The delegated `by` properties cannot be smart-cast, so `!!` is needed even
                // though this branch is reached only when userCoinBalance is non-null.
                ZeelCoinsCard(userCoinBalance = userCoinBalance!!, navController)
                CoinCards(userCoinBalance!!)
                // The pager state is remembered inside this branch, so leaving the branch discards
                // it and the pager starts again at page 0.
                CoinsTabBar(rememberPagerState())
            }
        }
    }
}

/**
 * Gradient header card with the current balance and two buttons. One opens the earn-coin dialog
 * and the other navigates to the buy-coins destination.
 */
@Composable
fun ZeelCoinsCard(userCoinBalance: CoinItem, navController: NavHostController) {

    //ZeelCoins Dailog Box confirmation buttons
    val showdailogBox = remember { mutableStateOf(false) }
    // The dialog is composed only while the flag is true. Its dismiss callback sets the flag back
    // to false, which removes the dialog on the next recomposition.
    if(showdailogBox.value){
        EarnCoinDailog(showdailogBox.value, {showdailogBox.value = false}, {})
    }

    GradientCoinCard {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 21.dp, top = 20.dp, end = 12.dp)
                .fillMaxWidth(),
        ) {
            Text(text = "Current Balance",
                style = normal14MT, color = Color.White)

            // The balance line is left out entirely when balance is null. Otherwise the value goes
            // through toInt before it is put into the text.
            userCoinBalance.balance?.let {

                Text("${it.toInt()}  coins",
                    style = normal18MT,
                    color = Color.White)
            }

            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ){
                CoinButtonUi("Earn Coin",
                    modifier = Modifier.padding(end = 6.dp)
                ) {
                    // Flipping the remembered flag recomposes this card, and the check above then
                    // composes the dialog.
                    showdailogBox.value = true
                }
                CoinButtonUi("Buy Coin",
                    modifier = Modifier.padding(start = 6.dp)
                ) {
                    // NavigateToBuyCoinsAction returns a callable that is invoked at once, inside
                    // the click handler.
                    NavigateToBuyCoinsAction(navController)()
                }
            }
        }
    }
}

/**
 * Totals strip with two columns split by a thin divider. Each amount is drawn only when its field
 * is non-null, so a null field leaves just the label.
 */
@Composable
fun CoinCards(userCoinBalance: CoinItem) {
    Card(
        shape = RoundedCornerShape(6.dp),
        modifier = Modifier
            .padding(start = 20.dp, top = 10.dp, end = 20.dp)
            .border(1.dp, Color(0xFF898DDA), RoundedCornerShape(6.dp))
            .fillMaxWidth()
            .background(windowBgColor)
    ){
        Row(horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(top = 10.dp, end = 45.dp, bottom = 10.dp)
            ) {
                Text(
                    text = "Total Earned", color = Color(0xFF898DDA),
                    style = normal12RT,)
                userCoinBalance.earnedCoins?.let {
                    Text(modifier = Modifier.padding(top = 2.dp),
                        text = "₹$it",
                        color = Color(0xFF898DDA),
                        style = normal12MT
                    )
                }
            }
            // The width and height make this a 0.5dp by 32dp vertical rule between the two
            // columns, not a horizontal line.
            Divider(
                color = Color(0xFF898DDA),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .width(0.5.dp)
                    .height(32.dp)
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(start = 45.dp, top = 7.dp, bottom = 5.dp)
            ) {
                Text(
                    text = "Total Redeemed", color = Color(0xFF898DDA),
                    style = normal12RT
                )
                // abs drops the sign, so a stored redeemed value of -50 is shown as "₹50". A
                // positive value is shown unchanged.
                userCoinBalance.redeemedCoins?.let {
                    Text(modifier = Modifier
                        .padding(top = 2.dp),
                        text = "₹${abs(it)}",
                        color = Color(0xFF898DDA),
                        style = normal12MT
                    )
                }
            }
        }

    }
}
/**
 * The list order fixes the page index of each tab: All is 0, Earned 1, Purchased 2 and Redeemed 3.
 * Tabs and TabsContent both index into this same list.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CoinsTabBar(pagerState : PagerState) {
    val tabs = listOf(CoinsTabBarItem.All, CoinsTabBarItem.Earned ,CoinsTabBarItem.Purchased, CoinsTabBarItem.Redeemed)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Tabs(tabs,pagerState)
        TabsContent(tabs,pagerState)
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun Tabs(tabs: List<CoinsTabBarItem>, pagerState: PagerState) {
    // animateScrollToPage is a suspend function, so tab clicks launch it in this composition-bound
    // scope. The scope is cancelled when the tab row leaves composition.
    val scope = rememberCoroutineScope()

    // selectedTabIndex follows pagerState.currentPage. pagerTabIndicatorOffset moves the indicator
    // with the pager's scroll position, including during a swipe.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.pagerTabIndicatorOffset(pagerState, tabPositions)
            )
        },
        modifier = Modifier.fillMaxWidth()
            .padding(top = 20.dp),
    ) {
        // The forEachIndexed index doubles as the pager page, so a click scrolls to the page at
        // the same position as the tab.
        tabs.forEachIndexed { index, tab ->

            Tab(
                text = {
                    Text(
                        text = tab.title,
                        color = if (pagerState.currentPage == index) Color.White
                        else Color(0xFF898DDA),
                        style = normal18MT
                    )
                },
                selected = pagerState.currentPage == index,
                onClick = {
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                },
                // Highlight the selected tab
                modifier = Modifier.background(
                    if (pagerState.currentPage == index) Color(0xFF898DDA)
                    else Color.Transparent
                ),
            )
        }
    }
}

/**
 * The page count equals the number of tabs, and each page calls the screen composable of the tab
 * at that index.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsContent(tabs: List<CoinsTabBarItem>, pagerState: PagerState) {
    HorizontalPager(state = pagerState, count = tabs.size) { page ->
        tabs[page].screen()
    }
}

/**
 * History list for the default-key view model. It follows the same pattern as the balance screen:
 * while isLoadingHistory is true it shows a spinner and calls apiGetCoinsHistory during that
 * composition. With no history and isLoadedHistory false it requests the history. Otherwise it
 * renders the list.
 */
@Composable
fun CoinCards() {
    val coinVM = viewModel<CoinsViewModel>()
    val isLoadedHistory by coinVM.isLoadedHistory.collectAsState()
    val isLoadingHistory by coinVM.isLoadingHistory.collectAsState()
    val coinsHistory by coinVM.getCoinsHistory.collectAsState()

    Box(contentAlignment = Alignment.TopStart) {
        when {
            isLoadingHistory -> {
                CenterInProgress()
                coinVM.apiGetCoinsHistory()
            }
            coinsHistory == null -> {
                if (!isLoadedHistory) {
                    coinVM.apiGetCoinsHistory()
                }
            }
            else -> {
                // The `!!` is needed only because delegated state cannot be smart-cast. This
                // branch runs only when coinsHistory is non-null.
                val historyList = coinsHistory!!
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Rows are produced by index with no item keys, so each row is identified by
                    // its position in the list.
                    items(count = historyList.size) { index ->
                        CoinCard(data = historyList[index])
                    }
                }
            }
        }
    }

}

/**
 * One history row. The left column holds a fixed title and the formatted creation date, and the
 * right side holds the signed coin amount.
 */
@Composable
fun CoinCard(data: CoinData) {
    Card(
        modifier = Modifier
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 10.dp)
            .border(1.dp, Color(0xFF898DDA), RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .background(windowBgColor),
        shape = RoundedCornerShape(8.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(windowBgColor)
                .padding(start = 11.dp, top = 8.dp, end = 15.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is the same literal text for every entry, whatever the entry's type.
                Text(
                    text = "Coin purchase", color = Color.Black,
                    style = normal14RT,
                )
                // A new CommonMethods instance is created on each composition to format
                // createdDate.
                val date = CommonMethods().timeFormat(data.createdDate)
                Text(
                    text = date, color = Color(0xFF6D7278),
                    style = normal14RT
                )
            }

            // Only amounts above zero are green. Zero and negatives are red, so 25 shows green
            // "25" while 0 and -10 show red "0" and "-10". A null amount leaves the right side
            // empty.
            data.coins?.let { coins ->
                if (coins > 0) {
                    Text(
                        text = coins.toString(), color = Color(0xFF31AE36),
                        style = normal14RT
                    )
                } else {
                    Text(
                        text = coins.toString(), color = Color(0xFFF84444),
                        style = normal14RT
                    )
                }
            }
        }
    }
}

/**
 * Lists history fetched with type 1. Unlike the history list above, the loading branch only shows
 * the spinner and issues no request.
 */
@Composable
fun PurchasedCoinsCard() {
    // Its own instance, so the Purchased list, flags and request stay apart from the Earned tab's.
    val coinViewModel = viewModel<CoinsViewModel>(key = "purchased")
    val isLoading by coinViewModel.isLoading.collectAsState()
    val isFetched by coinViewModel.isFetched.collectAsState()
    val coins by coinViewModel.typeOfCoins.collectAsState()

    Box(contentAlignment = Alignment.TopStart) {
        when {
            isLoading -> {
                CenterInProgress()
            }
            // A request is sent only when no list is held and isFetched is still false. After a
            // fetch that returns null, the box stays empty.
            coins == null -> {
                if (!isFetched) {
                    coinViewModel.getHistoryByType(1)
                }
            }
            else -> {
                val earnedCoins = coins!!
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top
                ) {
                    items(count = earnedCoins.size) { index ->
                        CoinCard(data = earnedCoins[index])
                    }
                }
            }
        }
    }
}

/**
 * Same layout and flags as PurchasedCoinsCard but on the default-key view model. Its typeOfCoins
 * list, loading flag and fetched flag are the ones any other default-key caller sees.
 */
@Composable
fun EarnedCoins() {
    val coinViewModel = viewModel<CoinsViewModel>()
    val isLoading by coinViewModel.isLoading.collectAsState()
    val isFetched by coinViewModel.isFetched.collectAsState()
    val coins by coinViewModel.typeOfCoins.collectAsState()

    Box(contentAlignment = Alignment.TopStart) {
        when {
            isLoading -> {
                CenterInProgress()
            }
            coins == null -> {
                if (!isFetched) {
                    // History is requested with type 2, and only while nothing has been fetched
                    // yet.
                    coinViewModel.getHistoryByType(2)
                }
            }
            else -> {
                // The `!!` is required because delegated state is not smart-cast. This branch runs
                // only when coins is non-null.
                val earnedCoins = coins!!
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top
                ) {
                    items(count = earnedCoins.size) { index ->
                        CoinCard(data = earnedCoins[index])
                    }
                }
            }
        }
    }
}
