/*
 * Button composables in the app's pill shapes. Each one is a Text or a Row whose modifier chain
 * gives it a background, a shape, click handling and padding, so the order of the modifiers
 * decides where the tap area and the margins lie. PrimaryButtonFull and PrimaryButtonWrap are the
 * base forms. GreyButtonFull, WhiteButtonWrap and CenterRetryButton only pass colours or text to
 * them, MultipleTextButton adds an icon, and ClickableText is the bare tappable text.
 */
package com.draletix.zeel.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal16MT

/**
 * A full-width pill: a filled button by default, or an outlined one when the border colour differs
 * from the fill.
 */
@Composable
fun PrimaryButtonFull(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color = primaryBlueColor,
    contentColor: Color = Color.White,
    borderColor: Color = backgroundColor,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(30.dp)
    // The first 20 dp padding lies outside the border, so it is a margin that draws nothing and
    // takes no taps. The 14 dp padding after clickable lies inside and is tappable. Border and
    // fill use the same shape, so their edges line up.
    Text(
        text = text,
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .border(1.dp, borderColor, shape)
            .background(backgroundColor, shape)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        color = contentColor,
        textAlign = TextAlign.Center,
        style = normal16MT
    )
}

@Composable
fun GreyButtonFull(text: String, onClick: () -> Unit) {
    // borderColor defaults to the backgroundColor that is passed in, so the border here is grey
    // too and the button looks filled.
    PrimaryButtonFull(text = text, backgroundColor = Color(0xFF6D7278), onClick = onClick)
}

/**
 * A pill as wide as its text. A given height is a minimum, so the text is never cut.
 */
@Composable
fun PrimaryButtonWrap(
    text: String,
    modifier: Modifier = Modifier,
    paddingTop: Dp = 12.dp,
    paddingBottom: Dp = 14.dp,
    paddingHorizontal: Dp = 20.dp,
    buttonHeight: Dp? = null,
    shape: Shape = RoundedCornerShape(30.dp),
    style: TextStyle = normal14MT,
    textColor: Color = Color.White,
    btnColor: Color = primaryBlueColor,
    onClick: () -> Unit
) {
    // heightIn comes before the padding, so the minimum height includes the padding. With
    // buttonHeight 40 dp and a text 17 dp tall plus 12 and 14 dp of padding, the button is 43 dp
    // tall. With no buttonHeight the minimum is 0, and only the text and padding decide the
    // height. Background and click come first, so the whole padded pill is coloured and tappable.
    Text(
        text = text,
        modifier = modifier
            .background(btnColor, shape)
            .clickable(onClick = onClick)
            .heightIn(min = buttonHeight ?: 0.dp)
            .padding(start = paddingHorizontal, top = paddingTop, end = paddingHorizontal, bottom = paddingBottom),
        color = textColor,
        textAlign = TextAlign.Center,
        style = style
    )
}

@Composable
fun WhiteButtonWrap(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Uses the same padding and shape as the primary pill with the colours swapped: white fill and
    // blue text.
    PrimaryButtonWrap(text, modifier, textColor = primaryBlueColor, btnColor = Color.White, onClick = onClick)
}

/**
 * An icon and a text in a pill. A given height replaces the vertical padding.
 */
@Composable
fun MultipleTextButton(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = primaryBlueColor,
    textColor: Color = Color.White,
    shape: Shape = RoundedCornerShape(20.dp),
    icon: Int,
    padding: Dp = 14.dp,
    height: Dp? = null,
    iconSize: Dp = 13.dp,
    iconTextSpace: Dp = 13.dp,
    leftPadding: Dp = 20.dp,
    rightPadding: Dp = 20.dp,
    style: TextStyle = normal14MT,
    onClick: () -> Unit
) {
    // When height is given it is exact, not a minimum, and the row centres the icon and text
    // vertically within it. The tint is textColor, so the icon always takes the text's colour.
    Row(
        modifier = modifier
            .background(backgroundColor, shape)
            .clickable(onClick = onClick)
            .then(if (height != null) Modifier.height(height) else Modifier.padding(vertical = padding))
            .padding(start = leftPadding, end = rightPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(iconSize), tint = textColor)
        Text(text = text, modifier = Modifier.padding(start = iconTextSpace), color = textColor, style = style)
    }
}

/**
 * A text that runs onClick when tapped.
 */
@Composable
fun ClickableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = normal14MT,
    color: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    // clickable is added after the caller's modifier, so any padding passed in lies outside the
    // tap area. In AuthLink, for example, the 5 dp gap is not tappable.
    Text(text = text, modifier = modifier.clickable(onClick = onClick), color = color, style = style)
}

@Composable
fun CenterRetryButton(retry: () -> Unit) {
    // Fills the space it is given and centres the Retry pill in it, which calls retry when tapped.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        PrimaryButtonWrap(text = "Retry", onClick = retry)
    }
}
