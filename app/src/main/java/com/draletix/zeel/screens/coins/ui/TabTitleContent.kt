package com.draletix.zeel.screens.coins.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.PagerState
import com.draletix.zeel.ui.theme.normal18MT

internal class TabTitleContent(
        private val tab: CoinsTabBarItem,
        private val pagerState: PagerState,
        private val index: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The text is white only while the pager's current page equals this tab's index; every
        // other tab uses 0xFF898DDA.
        Text(
                text = tab.title,
                color = Color(if (pagerState.currentPage == index) 0xffffffff else 0xFF898DDA),
                style = normal18MT,
        )
    }
}
