/*
 * Compose pieces for a coin screen: an icon-and-text info row, selectable coin-pack cards, a
 * gradient "earn coins" promo card and a pill-shaped text button. The pack cards share one
 * caller-owned MutableState<Int> that holds the chosen index, so a list of them behaves as a
 * single radio group. The promo card places decorative images and a watch-video button inside
 * GradientCoinCard and passes the button's click to the caller's onClick. None of these
 * composables remember state of their own, so selection and callbacks must come from the caller.
 */
package com.draletix.zeel.screens.coins

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal12MT
import com.draletix.zeel.ui.theme.normal14BT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.ui.theme.normal16MT
import com.draletix.zeel.ui.theme.normal20BT
import com.draletix.zeel.ui.theme.normal22MT
import com.draletix.zeel.views.components.MultipleTextButton
import com.draletix.zeel.views.components.gradientEndColor
import com.draletix.zeel.views.components.gradientSecondColor
import com.draletix.zeel.views.components.gradientStartColor
import com.draletix.zeel.views.components.gradientThirdColor
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * The caller's modifier comes first and this padding is chained after it, so anything the caller
 * sets, such as weight or alignment, applies outside the 32/5/20 dp inset.
 */
@Composable
fun InfoText(cardItem: CoinCardItem, modifier: Modifier) {
    Row(
        modifier = modifier.padding(start = 32.dp, top = 5.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(cardItem.image), contentDescription = "Right mark icon")
        Text(
            text = cardItem.infoText,
            modifier = Modifier.padding(start = 10.dp),
            color = Color(0xFF6D7278),
            style = normal16MT
        )
    }
}

/**
 * Each card writes its own index into the shared state and shows itself as selected only when the
 * state equals that index. With cards 0, 1 and 2 and a state of 1, only the middle radio is
 * filled. Tapping card 2 sets the state to 2, and recomposition then clears card 1.
 */
@Composable
fun CoinBorderCard(
    coinBorderCardItem: CoinCardItem,
    selectedItem: MutableState<Int>,
    index: Int
) {
    val shape = RoundedCornerShape(6.dp)
    // Modifier order matters here. Because clickable comes before padding, the 20 dp outer margin
    // also takes taps. The border and grey background come after the padding, so they fit the
    // inset card and do not cover the margin.
    Card(
        modifier = Modifier
            .clickable { selectedItem.value = index }
            .padding(start = 20.dp, top = 25.dp, end = 20.dp)
            .border(
                1.dp, Brush.linearGradient(
                    listOf(gradientStartColor, gradientSecondColor, gradientEndColor)
                ), shape
            )
            .fillMaxWidth()
            .background(Color(0xFFCECECE)),
        shape = RoundedCornerShape(6.dp)
    ) {
        Row(
            modifier = Modifier.padding(start = 10.dp, top = 12.dp, end = 15.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // onClick sets the same index as the card's clickable, so a tap on the radio and a
                // tap anywhere else on the card select the same item. The two positional colors
                // are the selected and unselected colors, so both states draw in the same blue.
                RadioButton(
                    selected = (selectedItem.value == index),
                    onClick = { selectedItem.value = index },
                    enabled = true,
                    colors = RadioButtonDefaults.colors(
                        primaryBlueColor,
                        primaryBlueColor
                    )
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = coinBorderCardItem.coin.toString(),
                        color = primaryBlueColor,
                        style = normal22MT
                    )
                    Text(
                        text = "coins",
                        modifier = Modifier.padding(start = 2.dp, top = 5.dp),
                        color = Color(0xFF6D7278),
                        style = normal14MT
                    )
                }
            }
            // The amount is joined to the escaped currency sign by string concatenation, so it is
            // shown using whatever its toString gives.
            Text(
                text = "\u20B9" + coinBorderCardItem.amount,
                color = Color(0xFF4A4A4A),
                style = normal16MT
            )
        }
    }
}

/**
 * Only the Watch Video button calls the caller's onClick. The rest of the card does not react to
 * taps.
 */
@Composable
fun BuyCoinBottomcard(onClick: () -> Unit) {

    GradientCoinCard {
        // Box draws its children in order, so the two corner images are painted first and the text
        // column sits on top of them.
        Box(contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .padding(top = 5.dp, end = 3.dp)
                    .fillMaxWidth(), contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painterResource(R.drawable.group_coins_right),
                    contentDescription = ""
                )
            }
            // The outer Box takes its height from its tallest child, which is the text column.
            // Aligning this Box to BottomStart therefore puts the left image along the card's
            // bottom edge, beneath the button.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 3.dp)
                    .fillMaxWidth(), contentAlignment = Alignment.BottomStart
            ) {
                Image(
                    painterResource(R.drawable.group_coins_left),
                    contentDescription = ""
                )
            }

            Box(contentAlignment = Alignment.TopCenter) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "EARN COINS", modifier = Modifier.padding(15.dp),
                        color = Color.White, style = normal20BT
                    )
                    Text(
                        text = "Watch Videos and earn upto 100 coins ",
                        modifier = Modifier.padding(
                            start = 45.dp,
                            top = 23.dp,
                            end = 45.dp,
                            bottom = 21.dp
                        ),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = normal14BT
                    )
                    // The trailing lambda wraps onClick rather than passing it directly. The
                    // caller's callback is read inside the lambda and is never handed to the
                    // button itself.
                    MultipleTextButton(
                        text = "Watch Video",
                        Modifier.padding(15.dp),
                        icon = R.drawable.ic_group_play,
                    ) { onClick() }
                }
            }
        }
    }

}


/**
 * Padding is applied before background, so the gradient rounded rectangle is inset 20 dp from the
 * available width. Content is placed in a Column centered horizontally.
 */
@Composable
fun GradientCoinCard(content: @Composable () -> Unit) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        gradientStartColor,
                        gradientSecondColor,
                        gradientThirdColor,
                        gradientEndColor
                    )
                ),
                shape = RoundedCornerShape(12.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/**
 * The color parameter sets only the pill background, white by default. The text color stays fixed.
 */
@Composable
fun CoinButtonUi(
    text: String,
    modifier: Modifier,
    color: Color = Color.White,
    onClick: () -> Unit
) {
    // The unnamed primaryBlueColor argument is Text's color, so the label is always blue. Because
    // background comes before clickable and padding, both the tap area and the rounded shape
    // include the 20/6 dp inner padding.
    Text(
        text = text, modifier = modifier
            .background(
                color,
                RoundedCornerShape(
                    30.dp, 30.dp, 30.dp, 30.dp
                )
            )
            .clickable { onClick() }
            .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 6.dp),
        primaryBlueColor, textAlign = TextAlign.Center, style = normal12MT
    )

}
