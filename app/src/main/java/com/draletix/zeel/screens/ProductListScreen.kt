/*
 * Shows one category's products in a two-column grid, with a search field or a row of filter chips
 * above it. ProductListBasedScreen collects the loading, loaded and product-list flows from a
 * ProductsViewModel as Compose state, so each new value recomposes the screen. While a request is
 * in progress only a spinner shows. Until products have been loaded, the screen asks the view
 * model to fetch them for the category. Once loaded, the grid's scroll position picks the header.
 * Tapping a card navigates to the product detail route.
 */
package com.draletix.zeel.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.navigation.HomeNavigation
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.gradientEndColor
import com.draletix.zeel.views.components.gradientStartColor
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.shop.ProductCard
import com.draletix.zeel.views.shop.ProductsViewModel

@Composable
fun ProductListBasedScreen(navController: NavHostController, category: Int, categoryName: String) {
    // Both viewModel() calls use the default key in the same ViewModelStoreOwner, so viewModel and
    // productViewModel are the same ProductsViewModel instance.
    val viewModel: ProductsViewModel = viewModel()
    val productViewModel: ProductsViewModel = viewModel()
    // isApiCalled and isInProgress together decide the three states of the content lambda:
    // spinner, fetch request, or grid.
    val isInited = viewModel.isApiCalled.collectAsState()
    val inProgress = viewModel.isInProgress.collectAsState()
    val productsList = viewModel.productsList.collectAsState()

    val error = viewModel.errorMessage.collectAsState()
    // enteredText is LiveData rather than a flow, so it needs an initial value; the field shows ""
    // until the LiveData first emits.
    val enteredText by productViewModel.enteredText.observeAsState("")

    // The grid state is remembered at screen level, so the header choice below can read the grid's
    // first visible index on every recomposition.
    val scrollState = rememberLazyGridState()


    InnerScreen(
        showBackButton = true,
        title = categoryName,
        navController = navController,
        content = {
            if (inProgress.value) {
                CenterInProgress()
            } else {
                if (!isInited.value) {
                    // This call is made from composition, not from an effect. It runs on every
                    // recomposition in which both flags are false, so only those two flags keep it
                    // from repeating.
                    viewModel.getProductsListByCategory(category)

                } else {
                    // Once the grid is scrolled, the search field gives way to the chip row
                    if (scrollState.firstVisibleItemIndex > 0) {
                        ChipSection()
                    } else {
                        SearchFeildWithIcon(productViewModel, enteredText)
                    }
                    // Fixed(2) splits the width into two equal columns; 10dp padding surrounds the
                    // grid, with 10dp between rows and 12dp between columns.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .background(Color(0xFFF2F2F2))
                            .fillMaxHeight(),
                        state = scrollState,
                        contentPadding = PaddingValues(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = {
                            productsList.value?.let {
                                // Cards are built by index so the index can set the badge: with
                                // five products, indexes 0, 1 and 2 get isNew = true and 3 and 4
                                // do not.
                                items(it.size) { index ->

                                    ProductCard(
                                        modifier = Modifier,
                                        product = it[index],
                                        isNew = index < 3,
                                        viewModel = viewModel,
                                        onClick = {
                                            navController.navigate(HomeNavigation.ProductDetailPage.route + "/" + it.id)
                                        })
                                }
                            }
                        })
                }
            }
        })
}

/**
 * The field keeps no text state of its own. Each keystroke goes to onEnteredTextChanged, and the
 * displayed text changes only when the view model's LiveData emits the new value back through
 * enteredText.
 */
@Composable
fun SearchFeildWithIcon(productViewModel: ProductsViewModel, enteredText: String) {

    Row(modifier = Modifier.padding(start = 20.dp, end = 19.dp, bottom = 12.dp)) {
        // The field has a fixed 36dp height, and the placeholder's 13dp top and bottom padding
        // must fit inside it.
        OutlinedTextField(
            value = enteredText,
            onValueChange = { productViewModel.onEnteredTextChanged(it) },
            modifier = Modifier
                .height(36.dp)
                .defaultMinSize(minWidth = 0.dp),
            placeholder = {
                Text(
                    "Search by product or reviewer",
                    modifier = Modifier.padding(top = 13.dp, bottom = 13.dp),
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sfPro,
                    lineHeight = 22.sp
                )
            },
            leadingIcon = {
                Image(
                    painter = painterResource(R.drawable.ic_search_icon),
                    contentDescription = "Search icon"
                )
            },
            shape = RoundedCornerShape(20.dp),
        )
        Spacer(Modifier.width(8.dp))
        // This filter icon has no click handler, so it is purely visual.
        Image(
            painter = painterResource(id = R.drawable.ic_filter_icon),
            contentDescription = "Filter icon"
        )

    }

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChipSection() {
    // This row replaces the search row once the grid has scrolled past its first item. It shows
    // the filter icon, a divider and a horizontally scrolling list of chips.
    Row(
        modifier = Modifier.padding(start = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_filter_icon),
            contentDescription = "Filter icon"
        )

        // With a width of 0.5dp and a height of 24dp, the Divider draws as a short vertical rule
        // between the icon and the chips.
        Divider(
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterVertically)
                .width(0.5.dp)
                .height(24.dp),
            color = Color(0xFF6D7278)
        )

        LazyRow(
            modifier = Modifier.padding(start = 12.dp, end = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // items(5) produces five chips with the same label, and each chip's onClick does
            // nothing.
            items(5) {
                // Filter chip with a gradient border: listing the start color twice keeps it over
                // the left half and blends to the end color over the right half.
                Chip(
                    onClick = {},
                    border = BorderStroke(
                        1.dp,
                        Brush.horizontalGradient(listOf(gradientStartColor, gradientStartColor, gradientEndColor))
                    ),
                    colors = ChipDefaults.chipColors(
                        backgroundColor = windowBgColor,
                        contentColor = primaryBlueColor
                    )
                ) {
                    Text(
                        "Sunscreen",
                        modifier = Modifier.gradientText(),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = sfPro,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
