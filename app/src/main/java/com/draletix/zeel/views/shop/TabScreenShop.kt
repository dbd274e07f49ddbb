/*
 * Builds the shop tab: a top bar with a search action, then, once the view model's dashboard flags
 * allow, one vertical scroll holding category tabs, a promo banner and each category's product
 * grid. TabScreenShop owns the scroll state and a list of section offsets. TopProductsList fills
 * that list as each category section is placed, and a tab click in ShopProductsScreen looks up the
 * offset at the tab's index and scrolls the shared state there. Tabs and sections line up only
 * because both follow the order of the same categorised list.
 */
package com.draletix.zeel.views.shop

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.network.model.CategorisedData
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.utils.PromoImage
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.CenterRetryButton
import com.draletix.zeel.views.components.navigateToViewAllProducts
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.dashboard.ui.HomeTopBar
import com.draletix.zeel.views.home.HomeCategoriesTabLayout
import com.draletix.zeel.views.home.scrollToTabPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun TabScreenShop(navController: NavHostController, modifier: Modifier = Modifier) {
    val productsViewModel = viewModel<ProductsViewModel>()
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Holds the y offset of each category section in tab order. It starts empty and is filled only
    // by onPositionMeasured, so a tab clicked before its section is placed does nothing.
    val positions = remember { mutableStateOf<ArrayList<Float>?>(arrayListOf()) }
    val categorisedData = productsViewModel.categorisedData.collectAsState().value
    val isFetched = productsViewModel.isFetchedDashBoard.collectAsState().value
    val isLoading = productsViewModel.isLoadingDashBoard.collectAsState().value
    Column(
        modifier = modifier
            .background(windowBgColor)
            .fillMaxSize()
    ) {
        HomeTopBar() {
            Icon(
                painter = painterResource(R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier
                    .clickable {
                        navigateToViewAllProducts(navController)
                    }
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                tint = primaryBlueColor
            )
        }
        // The flags are checked in order: a spinner while loading, a fetch request if nothing has
        // been fetched yet, a retry button if the fetch left no data, and the product content
        // otherwise.
        if (isLoading) CenterInProgress()
        else {
            // Composing this branch before the first fetch asks the view model for the shop
            // products. Nothing is drawn below the top bar until isLoading or isFetched changes.
            if (!isFetched) productsViewModel.getShopProducts()
            else {
                if (categorisedData == null) {
                    // A finished fetch with null data shows a retry button that repeats the same
                    // request.
                    CenterRetryButton(retry = { productsViewModel.getShopProducts() })
                } else {
                    // Tabs, banner and product sections share this one scroll state, so offsets
                    // measured inside this column can be used directly as scroll targets.
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)) {
                        // The tab callback scrolls only when an offset for that index has been
                        // recorded. With offsets [0.0, 812.6], a click on tab 1 scrolls to 813 and
                        // a click on tab 2 is ignored.
                        ShopProductsScreen(
                            scope,
                            scrollState,
                            categorisedData,
                            productsViewModel,
                            navController
                        ) { index ->
                            positions.value?.let { positionArray ->
                                if (positionArray.size > index) scope.launch {
                                    scrollToTabPosition(
                                        scrollState, positionArray[index].roundToInt()
                                    )
                                }
                            }
                        }
                        // Stores the measured vertical offset of each category so a tab click can scroll to it
                        val onPositionMeasured: (Int, Float) -> Unit = remember(positions) {
                            { index, offset ->
                                if (positions.value != null)
                                    // ArrayList.add(index, value) throws when index exceeds size,
                                    // so this check (size >= index) only lets an offset in at or
                                    // before the end. With 2 entries, index 2 appends and index 3
                                    // is dropped. The value is inserted, shifting any entries
                                    // already at or after that index.
                                    if ((positions.value?.size ?: 0) > index - 1)
                                        positions.value?.add(index, offset)
                            }
                        }
                        // Placed after the tab row and banner in the same column, so each reported
                        // offset includes their height.
                        TopProductsList(
                            navController,
                            categories = categorisedData,
                            productsViewModel,
                            onPositionMeasured
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ShopProductsScreen(
    coroutineScope: CoroutineScope,
    scrollState: ScrollState,
    productList: ArrayList<CategorisedData>?,
    viewModel: ProductsViewModel,
    navController: NavHostController,
    onClick: (Int) -> Unit
) {
    // A null list draws nothing. The selected tab starts at 0 and is kept across recompositions by
    // remember.
    if (productList != null) {
        val selectedTabIndex = remember {
            mutableStateOf(0)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            val onTabClick: (Int) -> Unit =
                remember(
                    selectedTabIndex,
                    onClick
                ) {
                    { index ->
                        selectedTabIndex.value = index
                        // The index is stored before the callback, so the tab row highlights the
                        // clicked tab while the parent scrolls.
                        onClick(selectedTabIndex.value)
                    }
                }
            HomeCategoriesTabLayout(
                coroutineScope,
                scrollState,
                productList,
                selectedTabIndex.value,
                onTabClick
            )
            // A single fixed promo banner whose tap opens the full product list, the same
            // destination as the search icon.
            ShopItem("https://files.example/file/d/promo-banner/view?usp=sharing", "Buy MAC eyeshadow and get a serum sample free") {
                navigateToViewAllProducts(navController)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }

    }
}

@Composable
fun ShopItem(image: String, title: String, onClick: () -> Unit) {
    // The whole black box is clickable, so a tap on either the image or the title fires onClick.
    Box(modifier = Modifier
        .background(Color.Black)
        .clickable { onClick() }) {
        PromoImage(image, 240.dp, true)
        // Overlay drawn over the image at the same 240 dp height. An alpha of 102 out of 255 gives
        // about 40 percent black, and Bottom arrangement pins the title to the lower edge.
        Column(
            modifier = Modifier
                .height(240.dp)
                .fillMaxWidth()
                .background(Color(0, 0, 0, 102)),
            verticalArrangement = Arrangement.Bottom
        ) {
            // At most two lines of the title are shown.
            Text(
                text = title,
                modifier = Modifier.padding(20.dp),
                color = Color.White,
                style = androidx.compose.ui.text.TextStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    fontFamily = sfPro,
                    letterSpacing = 0.36.sp,
                    lineHeight = 34.sp
                ),
                maxLines = 2,
            )
        }
    }

}

/**
 * Each category's name and its products, two to a row. Each section reports its offset in the
 * scrolling column around it, so that a tab can scroll to it.
 */
@Composable
fun TopProductsList(
    navController: NavHostController,
    categories: List<CategorisedData?>,
    viewModel: ProductsViewModel,
    onPositionMeasured: (Int, Float) -> Unit
) {
    // The index passed to onPositionMeasured is the category's place in this list, which is the
    // same index the tab row uses.
    categories.forEachIndexed { index, categorisedData ->
        Column(modifier = Modifier
            .onPlaced { onPositionMeasured(index, it.positionInParent().y) }
            .padding(horizontal = 10.dp)) {
            // A null entry still gets a section with an empty heading, so indexes stay aligned
            // with the tabs.
            Text(text = categorisedData?.category ?: "", modifier = Modifier.padding(10.dp), style = normal20BT)
            // Null products are dropped before pairing, so five products give rows of 2, 2 and 1.
            categorisedData?.productDetails?.filterNotNull()?.chunked(2)?.forEach { row ->
                Row(modifier = Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEach { product ->
                        ProductCard(Modifier.weight(1f), product, false, viewModel, onClick = ProductDetailNavigationAction(navController))
                    }
                    // A lone last card gets an equal-weight spacer beside it, so it keeps half the
                    // width instead of stretching across the row.
                    if (row.size == 1) Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
