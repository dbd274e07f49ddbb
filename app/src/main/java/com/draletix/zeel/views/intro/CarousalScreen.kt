/*
 * Shows an intro carousel: a swipeable pager of four pages above a fixed footer with a page
 * indicator and a Sign Up button. Each page has a cropped picture with a shared overlay, a caption
 * and, on all but the last page, a Skip link. CarousalScreen creates one PagerState and passes it
 * to both the pager and the footer, so the footer follows whichever page is current. Skip and Sign
 * Up both call navigateToLogin with the same controller. The pager reads each page's content by
 * index from imageList and textDescription.
 */
package com.draletix.zeel.views.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.ClickableText
import com.draletix.zeel.views.components.PageIndicator
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.navigateToLogin
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor

/**
 * Indexed by pager page, so it needs at least as many entries as the pager count of 4. Its
 * lastIndex also decides which page hides Skip.
 */
val imageList = listOf(
    R.drawable.carousal_1,
    R.drawable.carousal_2,
    R.drawable.carousal_3,
    R.drawable.carousal_4
)

/**
 * Captions by page index, in the same order as imageList, so entry i goes with image i.
 */
val textDescription = listOf(
    "Watch real reviews from real customers",
    "Discover and shop new age products",
    "Become a trusted reviewer and earn",
    "Be a part of honest beauty commerce"
)

@OptIn(ExperimentalPagerApi::class)
@Composable
fun CarousalScreen (navController: NavHostController) {

    // Held here so the pager and the footer share one state: swiping changes it, and the indicator
    // reads it.
    val state = rememberPagerState()

    Column {

        // Weight 1f gives the pager all the height that the footer, which wraps its content,
        // leaves over.
        TopViewScrollable(state, Modifier.weight(1f), navController)
        BottomViewFixed(state, navController)

    }

}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TopViewScrollable(
    pagerState: PagerState, modifier: Modifier, navController: NavHostController
) {

    // The count is fixed at 4 rather than taken from imageList, so page indexes run from 0 to 3.
    HorizontalPager(
        count = 4,
        modifier = modifier.fillMaxWidth(),
        state = pagerState,
        reverseLayout = false,
        itemSpacing = 0.dp
    ) { page ->

        Column {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {

                Image(
                    painter = painterResource(id = imageList[page]),
                    contentDescription = "Intro",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Drawn after the page image in the same Box, so this shared overlay sits on top
                // of it.
                Image(
                    painter = painterResource(
                        id = R.drawable.carousal_fg
                    ),
                    contentDescription = "Intro",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // With four images lastIndex is 3, so pages 0 to 2 show Skip and the last page
                // leaves only the Sign Up button below.
                if (page != imageList.lastIndex) {

                    ClickableText(
                        text = "Skip",
                        color = windowBgColor,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 14.dp, bottom = 14.dp),
                        onClick = {
                            navigateToLogin(navController)
                        }
                    )

                }

            }

            // Each page shows its own caption, also while a swipe shows two pages.
            Text(
                text = textDescription[page],
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 20.dp, end = 30.dp, bottom = 30.dp),
                color = primaryBlueColor,
                textAlign = TextAlign.Center,

                style = TextStyle(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = sfPro,
                    letterSpacing = 0.48.sp,
                    lineHeight = 35.sp
                )
            )

        }

    }

}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun BottomViewFixed(
    pagerState: PagerState, navController: NavHostController
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {

        // Passes the current page index from the shared state, so the indicator changes as the
        // user swipes.
        PageIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            pages = pagerState.currentPage
        )

        PrimaryButtonFull (
            text = "Sign Up",
            modifier = Modifier.padding(top = 20.dp, bottom = 36.dp)
        ) {
            // Goes to the same login destination as Skip.
            navigateToLogin(navController)
        }

    }

}
