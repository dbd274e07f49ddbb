/*
 * Lays out the social sign-up block: a centered grey caption from string resources above a padded
 * row of brand icons, each drawn by a small composable that crops a drawable into a fixed box.
 */
package com.draletix.zeel.screens.signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal20MT

@Composable


fun SignUpSocials(){
    // Full width with 48dp top padding, so the caption and the icon row stay centered below
    // whatever sits above this block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,

    ) {


        Text(
            text = stringResource(R.string.signOpt),
            color = Color(0xFF6D7278),
            style = normal20MT,
        )

        // SpaceAround spreads the free width around each child after the 33dp side insets, so a
        // single child lands in the center.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 33.dp, top = 20.dp, end = 33.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ){
            GoogleSignUp()

    }

}}

@Composable
fun InstgramSignUp(){
    Image(painter = painterResource(id = R.drawable.instagram), contentDescription ="" ,
        modifier = Modifier.size(46.dp),
        contentScale = ContentScale.Crop)
}
@Composable
fun GoogleSignUp(){
    Image(painter = painterResource(id = R.drawable.google), contentDescription ="" ,
        modifier = Modifier.size(46.dp),
        contentScale = ContentScale.Crop)
}
@Composable
fun FaceBookSignUp(){
    // This box is 20dp wide and 38dp tall rather than the 46dp squares above, and Crop fills it,
    // trimming any overflow.
    Image(painter = painterResource(id = R.drawable.facebook), contentDescription ="" ,
        modifier = Modifier.size(20.dp ,38.dp),
        contentScale = ContentScale.Crop)

}
