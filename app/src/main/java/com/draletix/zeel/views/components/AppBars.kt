/*
 * Layout pieces shared by inner pages: fixed heights for the system and app bars, a modifier that
 * fills drawn content with the brand gradient, a back arrow, a title bar, and InnerScreen, which
 * stacks the status bar space, the title bar and the page content. TitleBar is the one layout
 * behind both TitleTextCustomBack and InnerScreen. It shows BackIcon when it is given a back
 * action and an indent otherwise. Back actions either pop the NavHostController's back stack or
 * run a caller's lambda.
 */
package com.draletix.zeel.views.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal20MT

/**
 * The window is drawn edge to edge, so screens leave these fixed heights free for the system and
 * app bars.
 */
val statusBarHeight = 24.dp
val appBarHeight = 56.dp
val bottomNavigationHeight = 56.dp

/**
 * Paints whatever the element draws (text or icon) with the brand gradient, start to end.
 */
fun Modifier.gradientText(): Modifier = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        // The content is drawn first so the gradient rectangle drawn next can keep only its
        // pixels: SrcAtop paints the gradient where content already is and leaves the rest clear.
        // The offscreen layer makes that blend act only on this element's own pixels, not on what
        // lies behind it.
        drawContent()
        drawRect(
            brush = Brush.horizontalGradient(
                listOf(gradientStartColor, gradientSecondColor, gradientThirdColor, gradientEndColor)
            ),
            blendMode = BlendMode.SrcAtop
        )
    }

@Composable
fun StatusBar() {
    // Takes up the height that the edge-to-edge window leaves to the system status bar, so the
    // content below starts under it.
    Spacer(modifier = Modifier.fillMaxWidth().height(statusBarHeight))
}

@Composable
fun BackArrow(navController: NavHostController) {
    BackIcon { navController.popBackStack() }
}

@Composable
private fun BackIcon(onClick: () -> Unit) {
    // clickable comes before padding, so the 16 dp around the icon is also tappable, which gives a
    // touch target larger than the drawable.
    Image(
        painter = painterResource(R.drawable.ic_icon__back_),
        contentDescription = "Back",
        modifier = Modifier.clickable(onClick = onClick).padding(16.dp)
    )
}

@Composable
fun TitleTextCustomBack(title: String, onBackPressedAction: () -> Unit) {
    TitleBar(title, Modifier, onBackPressedAction)
}

@Composable
private fun TitleBar(title: String, titleModifier: Modifier, onBack: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth().height(appBarHeight),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without a back action, a 20 dp spacer takes the arrow's place, so the title still starts
        // indented from the edge.
        if (onBack != null) BackIcon(onBack) else Spacer(modifier = Modifier.padding(start = 20.dp))
        Text(text = title, modifier = titleModifier, color = Color(0xFF222222), style = normal20MT)
    }
}

/**
 * A page below the dashboard: status bar space, a title bar whose back arrow pops the page, then
 * the content, which scrolls when isScrollEnabled (off for pages that hold lazy lists and pagers).
 */
@Composable
fun InnerScreen(
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    title: String,
    navController: NavHostController,
    withStatusBarHeight: Boolean = true,
    applyPadding: Boolean = false,
    gradientColor: Boolean = false,
    isScrollEnabled: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = modifier.fillMaxSize().background(windowBgColor)) {
        if (withStatusBarHeight) StatusBar()
        // The gradient goes on the title text only; the back arrow keeps its own colours. With
        // showBackButton false, the bar shows no arrow and the title is indented instead.
        TitleBar(
            title,
            if (gradientColor) Modifier.gradientText() else Modifier,
            if (showBackButton) { { navController.popBackStack() } } else null
        )
        // The content gets the remaining space. verticalScroll is added only when isScrollEnabled
        // is true, because a scrolling parent would give lazy children unbounded height. The
        // horizontal padding comes after the scroll, so it lies inside the scrolled area.
        Column(
            modifier = Modifier.fillMaxSize().then(if (isScrollEnabled) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(horizontal = if (applyPadding) 20.dp else 0.dp),
            content = content
        )
    }
}
