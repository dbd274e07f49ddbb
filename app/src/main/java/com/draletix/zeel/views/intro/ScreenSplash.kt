/*
 * Shows a white splash screen with the word "zeel", waits two seconds, then grows an
 * accent-colored circle from the screen center until it covers the whole screen, and then
 * navigates to the intro page. SplashScreen owns the radius state and runs the animation once;
 * zeelSplashScreenUi only draws from the radius it is given, so each radius change recomposes the
 * circle.
 */
package com.draletix.zeel.views.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.draletix.zeel.views.components.accentColor
import com.draletix.zeel.views.components.centGothic
import com.draletix.zeel.views.components.gradientText
import com.draletix.zeel.views.components.navigateToIntroPage
import kotlinx.coroutines.delay
import kotlin.math.hypot

@Composable
fun SplashScreen(
    navController: NavHostController,
) {
    // Written on every animation frame; reading it here is what makes the circle redraw.
    var radius by remember { mutableStateOf(0f) }
    val animatedRadius = remember { Animatable(0f) }

    zeelSplashScreenUi(radius)

    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp.dp
    val screenHeightDp = configuration.screenHeightDp.dp
    val density = LocalDensity.current
    val (screenWidthPx, screenHeightPx) = with(density) {
        screenWidthDp.toPx() to screenHeightDp.toPx()
    }

    // The screen diagonal in pixels; for example, a 1080 by 1920 screen gives about 2203.
    val maxRadiusPx =
        hypot(screenWidthPx, screenHeightPx)


    // The constant key makes the effect start once when the screen enters composition, so
    // recompositions from radius updates do not restart it.
    LaunchedEffect(key1 = false) {
        delay(2000)

        animatedRadius.animateTo(
            maxRadiusPx,
            animationSpec = tween()
        ) {
            // Halving the diagonal gives the center-to-corner distance, so the circle ends just
            // covering the screen (about 1101 px in the example).
            radius = value / 2
        }
        // Only the Animatable is reset; radius keeps its last value.
        animatedRadius.snapTo(0f)
        navigateToIntroPage(navController)
    }
}

@Composable
fun zeelSplashScreenUi(radius: Float) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White), Alignment.BottomStart
    )
    {
        Text(
            text = "zeel",
            modifier = Modifier
                .padding(start = 40.dp, bottom = 80.dp)
                .gradientText(),
            style = TextStyle(
                fontFamily = centGothic,
                fontSize = 100.sp
            )
        )
        // Declared after the text, so the circle it draws covers the text as it grows.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .drawBehind {
                    drawCircle(
                        color = accentColor,
                        radius = radius,
                        center = Offset(
                            x = size.width / 2,
                            y = size.height / 2
                        ),
                    )
                },
        )
    }
}
