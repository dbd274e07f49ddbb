/*
 * Reusable Compose pieces for order screens: a tappable product summary row, a label-and-value
 * detail row, an inset divider and a date caption. None of them hold state; callers pass in data
 * and spacing, and only ProductInfo reports back, through its onClick lambda. The top and bottom
 * spacing parameters let callers stack these pieces in a column and tune the gaps between them.
 */
package com.draletix.zeel.screens.orders.orderUi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.draletix.zeel.network.model.GetMyProductOrderResponse
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14BT
import com.draletix.zeel.ui.theme.normal14RT
import com.draletix.zeel.ui.theme.normal20MT
import com.draletix.zeel.utils.ProductImageCurve

/**
 * A null productDetail still draws an empty row that responds to taps. The image, name and price
 * are each dropped on their own when their value is null.
 */
@Composable
fun ProductInfo(
    productDetail: GetMyProductOrderResponse.ProductOrderDetail.ProductDetails?,
    top: Dp = 26.dp,
    bottom: Dp = 22.dp
    , onClick:()->Unit
){
    // clickable comes before padding, so the padded margins also respond to taps, not just the
    // content.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .clickable{onClick.invoke()}
            .padding(
                start = 20.dp,
                top = top,
                end = 20.dp,
                bottom = bottom
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        // Only the first image is shown. If the list is null or empty, no image is drawn and the
        // text column starts right after its own 24dp start padding.
        productDetail?.imageList?.firstOrNull()
            ?.let {
                ProductImageCurve(
                    imageLink = it
                )
            }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One line with an ellipsis stops long product names from pushing the price down.
            productDetail?.product?.let {
                Text(
                    text = it,
                    color = Color(0xFF222222),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = normal20MT
                )
            }
            productDetail?.price?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = 3.dp),
                    color = Color(0xFF222222),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = normal14BT
                )
            }
        }
    }
}


@Composable
fun OrderDetailInfo(
    orderText: String,
    orderDetail: String,
    top: Dp = 20.dp
){
    // SpaceBetween puts the label at the start edge and the value at the end edge. With no bottom
    // padding, stacked rows are spaced only by each row's top value.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = top,
                end = 20.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ){
        Text(
            text = orderText,
            color = Color(0xFF4A4A4A
            ),
            style = normal12RT
        )
        Text(
            text = orderDetail,
            color = Color(0xFF4A4A4A),
            textAlign = TextAlign.Start,
            style = normal12RT
        )
    }
}

@Composable
fun SectionDivider(
    color: Color = Color(0xFF6D7278)
    ,start: Dp = 15.dp
    ,end :Dp = 15.dp
    ,top :Dp=8.dp
    ,bottom :Dp= 0.dp
){
    // Padding sits inside the Divider modifier, so start and end shorten the drawn line and top
    // adds a gap above it.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .width(1.dp)
            .padding(
                start =start,
                top = top,
                end = end,
                bottom = bottom
            ),
        color = color
    )
}

@Composable
fun OrderDateText(orderDate:String){
    // The 21dp start inset and 16dp top gap are fixed, so callers cannot change this caption's
    // position.
    Text(
        text = orderDate,
        modifier = Modifier
            .padding(
                start=21.dp,
                top = 16.dp
            ),
        color = Color(0xFF6D7278),
        style = normal14RT
    )
}
