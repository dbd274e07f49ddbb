/*
 * Draws a full-screen intro page: a cropped background image, with a column laid over it that
 * holds a grid illustration filling the spare height and a footer with a centered tagline and a
 * Join button. The button is the only interaction; tapping it passes the given NavHostController
 * to navigateToCarousal, so the caller must supply the controller that owns the graph holding that
 * destination.
 */
package com.draletix.zeel.views.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.navigateToCarousal
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun IntroScreen(navController: NavHostController) {

    // Box stacks its children in order, so the background image drawn first sits underneath the
    // column that follows.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scales the image to cover the whole box while keeping its aspect ratio, cutting off
        // any overflow instead of leaving empty bars.
        Image(
            painter = painterResource(R.drawable.intro_bg),
            contentDescription = "Intro",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        //Main Components
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this image all the height left after the footer is measured, which
            // keeps the footer pinned to the bottom; the 50dp bottom padding leaves a gap above
            // the tagline.
            Image(
                painter = painterResource(R.drawable.intro_grid),
                contentDescription = "Intro",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(10.dp, 10.dp, 10.dp, 50.dp),
                contentScale = ContentScale.FillWidth,
            )
            //Footer
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The embedded newline splits the tagline into two centered lines, and the 40sp
                // line height sets the spacing between them.
                Text(
                    text = "Humanizing Beauty\nShopping",
                    modifier = Modifier.padding(start = 20.dp),
                    color = Color.White,
                    style = TextStyle(
                        fontSize = 26.sp, fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal, fontFamily = sfPro,
                        letterSpacing = 0.48.sp,
                        textAlign = TextAlign.Center, lineHeight = 40.sp
                    )
                )
                // The 20dp start and end padding insets the button from the screen edges, and the
                // 16dp top padding separates it from the tagline.
                PrimaryButtonFull(
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 16.dp,
                            end = 20.dp
                        ),
                    text = "Join ",
                    contentColor = Color.White,
                    borderColor = Color.White,
                    backgroundColor = primaryBlueColor,
                    onClick = {
                        navigateToCarousal(navController)
                    }
                )
            }
        }
    }

}
