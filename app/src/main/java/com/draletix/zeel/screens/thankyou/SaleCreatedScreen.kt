/*
 * Shows a scrollable confirmation for a newly created live sale, with a header, two detail rows
 * and a row of buttons stacked in one centered column. ThankyouBody puts two grey labels on either
 * side of a thin blue divider. ThankYouBottom places a share button next to a profile button. The
 * navigation controller goes only to the header.
 */
package com.draletix.zeel.screens.thankyou

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.PrimaryButtonWrap
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.components.primaryBlueColor

@Composable
fun SaleCreatedScreen(navController: NavHostController){
    // Vertical scrolling keeps the lower buttons reachable when the header and details are taller
    // than the window.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(windowBgColor)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        ThankYouHeader(gratitudeText = "Created Successfully", orderStatus = "Your Live Sale Details",
            orderId = "", isNeeded = false,nav=navController)
        // The first row keeps the default 34 dp top gap to set it apart from the header. The
        // second passes 8 dp so it sits close beneath the first.
        ThankyouBody(dateProduct = "Date - 20 Feb 2023", timePromo = "Time - 1pm to 2pm ")
        ThankyouBody(dateProduct = "Product - Product ABCD", timePromo = "Promo Code - ABCD50", top = 8.dp)
        ThankYouBottom()

    }
}

/**
 * Centers two labels in a full-width row with 10 dp on each side of a 1 by 20 dp divider, so the
 * divider sits at the row's midpoint only when both labels have equal width.
 */
@Composable
fun ThankyouBody(dateProduct:String,timePromo:String,top:Dp = 34.dp){
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = top), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ){
        Text(
            text = dateProduct,
            modifier = Modifier.padding(end = 10.dp),
            color = Color(0xFF6D7278),
            style = normal12RT
        )
        Divider(modifier = Modifier
            .width(1.dp)
            .height(20.dp),
            color = primaryBlueColor
        )
        Text(
            text = timePromo,
            modifier = Modifier.padding(start = 10.dp),
            color = Color(0xFF6D7278),
            style = normal12RT
        )
    }
}

@Composable
fun ThankYouBottom() {
    // Padding comes before fillMaxWidth, so the 36 dp top and 30 dp bottom gaps lie outside the
    // full-width row.
    Row(modifier = Modifier
        .padding(top = 36.dp, bottom = 30.dp)
        .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        // The 7 dp end padding here is the only gap between the two buttons, since the profile
        // button's own padding is zero.
        MultipleTextButton(
            text = "Share",
            modifier = Modifier.padding(end = 7.dp),
            backgroundColor = primaryBlueColor,
            textColor = Color.White,
            shape = RoundedCornerShape(40.dp),
            icon = R.drawable.share_white_icon,
            height = 40.dp,
            onClick = { },
            iconSize = 13.dp,
            iconTextSpace = 13.dp,
            leftPadding = 9.dp,
            rightPadding = 40.dp
        )
        PrimaryButtonWrap(text = "Go to profile",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
            onClick = { },
            buttonHeight = 40.dp,
            style = normal14MT,
            paddingHorizontal = 13.dp)
    }

}
