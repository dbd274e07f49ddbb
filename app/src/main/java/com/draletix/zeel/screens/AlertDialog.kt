/*
 * Builds modal dialogs and pill-shaped text buttons for Compose screens. Each dialog wraps a body
 * composable in a Dialog and a rounded Surface, and passes the same dismiss lambda both to
 * onDismissRequest and to that body. None of these functions keeps state, so a gated dialog closes
 * only when the caller sets showDialog to false, typically inside onDismiss. The three button
 * functions share one pattern, a clickable white Text on a rounded background, and differ in color
 * and padding defaults.
 */
package com.draletix.zeel.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * A back press or a tap outside calls onDismiss, but the dialog stays visible until the caller
 * passes showDialog as false.
 */
@Composable
fun CouponAlertBox(
    showDialog: Boolean,
    alertTitle: String,
    alertMsg: String,
    alertContent: String,
    onDismiss: () -> Unit,
    ) {
    if (showDialog) {
        Dialog(onDismissRequest = onDismiss) {
            Surface(
                modifier = Modifier
                    .padding(20.dp),
                shape = RoundedCornerShape(20.dp),
                color = Color.White,
            ) {
                // The trailing () invokes the value that CouponAlertBoxContent returns, so the
                // body placed in the Surface is the result of that second call.
                CouponAlertBoxContent(alertTitle = alertTitle, alertContent = alertContent, alertMsg =alertMsg, onDismiss = onDismiss)()
            }
        }
    }

}


/**
 * This dialog has no showDialog flag, so it is visible whenever it is composed. A null titleText
 * or negativeBtnText is passed to DialogContentBody unchanged.
 */
@Composable
fun DialogContent(
    titleText: String? = null,
    messageText: String,
    positiveBtnText: String,
    negativeBtnText: String? = null,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // Zero padding leaves no margin around the card, while the coupon and earn dialogs each
        // inset by 20dp.
        Surface(
            modifier = Modifier.padding(0.dp),
            shape = RoundedCornerShape(20.dp),
            color = Color.White,
        ) {
            // Arguments are positional, in DialogContentBody's parameter order.
            DialogContentBody(titleText,messageText,onClick,onDismiss,positiveBtnText,negativeBtnText)
        }
    }

}


@Composable
fun EarnCoinDailog(showDialog: Boolean, onDismiss: () -> Unit,onClick: () -> Unit,) {
    if (showDialog) {
        Dialog(onDismissRequest = onDismiss) {
            // No color is set here, so the Surface takes Material's default surface color rather
            // than explicit white. Its corners are 12dp instead of 20dp.
            Surface(
                modifier = Modifier
                    .padding(20.dp),
                shape = RoundedCornerShape(12.dp),
            ) {
                EarnCoinDailogContent(onClick,onDismiss)
            }
        }
    }

}

// The earn dialog's body: "Watch Video" calls onClick, "Cancel" calls onDismiss.
@Composable
private fun EarnCoinDailogContent(onClick: () -> Unit, onDismiss: () -> Unit) =
    DialogContentBody("Earn Coins", "Watch Videos and earn upto 100 coins", onClick, onDismiss, "Watch Video", "Cancel")

/**
 * The defaults give a grey pill with 20dp side padding, and every one of them can be overridden.
 */
@Composable
fun CancelButtonWrap(
    text: String,
    modifier: Modifier = Modifier,
    top: Dp = 12.dp,
    bottom: Dp = 14.dp,
    start: Dp = 20.dp,
    end: Dp = 20.dp,
    bgColor: Color = Color(0xFF6D7278),
    onClick : () -> Unit
){
    // Background and clickable come before padding, so both the colored pill and the tap target
    // include the padding. Putting padding first would leave an outer margin that is neither
    // colored nor clickable.
    Text(
        text = text,
        modifier = modifier
            .background(
                bgColor,
                shape = RoundedCornerShape(30.dp)
            )
            .clickable {
                onClick() // Trigger the action on click
            }
            .padding(start = start, top = top, end = end, bottom = bottom),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontFamily = sfPro,
            fontWeight = FontWeight(500),
            fontStyle = FontStyle.Normal,
            fontSize = 14.sp,
            lineHeight = 13.sp
        )
    )
}

/**
 * The side padding is zero, so the button's width comes from the text or from a width set in
 * modifier.
 */
@Composable
fun DoneButtonWrap(
    text: String,
    modifier: Modifier = Modifier,
    top: Dp = 12.dp,
    bottom: Dp = 14.dp,
    onClick : () -> Unit
){
    Text(
        text = text,
        modifier = modifier
            .background(
                primaryBlueColor,
                shape = RoundedCornerShape(30.dp)
            )
            .clickable {
                onClick() // Trigger the action on click
            }
            .padding(start = 0.dp, top = top, end = 0.dp, bottom = bottom),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontFamily = sfPro,
            fontWeight = FontWeight(500),
            fontStyle = FontStyle.Normal,
            fontSize = 14.sp,
        )
    )
}

/**
 * bgColor has no default, so each caller must supply one, and the side padding is 8dp compared
 * with 20dp in CancelButtonWrap.
 */
@Composable
fun HalfButton(
    text: String,
    modifier: Modifier = Modifier,
    top: Dp = 12.dp,
    bottom: Dp = 14.dp,
    start: Dp = 8.dp,
    end: Dp = 8.dp,
    bgColor: Color,
    onClick : () -> Unit
){
    Text(
        text = text,
        modifier = modifier
            .background(
                bgColor,
                shape = RoundedCornerShape(30.dp)
            )
            .clickable {
                onClick() // Trigger the action on click
            }
            .padding(start = start, top = top, end = end, bottom = bottom),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontFamily = sfPro,
            fontWeight = FontWeight(500),
            fontStyle = FontStyle.Normal,
            fontSize = 14.sp,
            lineHeight = 13.sp
        )
    )
}
