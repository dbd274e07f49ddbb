/*
 * Small views used across screens: spinners, a bordered clickable card, star ratings, page dots, a
 * search field, and a round image with a default avatar. The progress views build on each other,
 * with CenterInProgress passing a full-size modifier to CenterProgress, and RatingBarSmall is
 * RatingBar with smaller stars. All of them take their values as parameters and report input
 * through callbacks. The search field's text lives with the caller, who must pass back the value
 * it receives for typing to show.
 */
package com.draletix.zeel.views.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal14RT
import com.draletix.zeel.utils.CircularImageLoad

import kotlin.math.roundToInt

@Composable
fun CenterProgress(modifier: Modifier = Modifier) {
    // Only the width is filled; the height wraps the spinner unless the caller's modifier says
    // otherwise.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = primaryBlueColor)
    }
}

/**
 * A spinner in the middle of all the space it is given.
 */
@Composable
fun CenterInProgress(modifier: Modifier = Modifier) {
    CenterProgress(modifier.fillMaxSize())
}

@Composable
fun BorderCardUi(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(6.dp),
    contentColor: Color = Color(0xFF4A4A4A),
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // clip comes before clickable, which keeps the press ripple inside the rounded corners. With
    // elevation 0 the card casts no shadow, and the 1 dp border alone outlines it.
    Card(
        modifier = modifier.fillMaxWidth().clip(shape).clickable(onClick = onClick),
        shape = shape,
        contentColor = contentColor,
        border = BorderStroke(1.dp, Color(0xFF898DDA)),
        elevation = 0.dp,
        content = content
    )
}

/**
 * Five stars; as many as the rounded rating are filled.
 */
@Composable
fun RatingBar(rating: Double, modifier: Modifier = Modifier, starSize: Dp = 16.dp) {
    Row(modifier = modifier) {
        // The rating is rounded before the comparison, so 3.5 gives four gold stars and 2.4 gives
        // two. A rating of 0 or less fills none, and 5 or more fills all five.
        repeat(5) { index ->
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier.size(starSize),
                tint = if (index < rating.roundToInt()) Color(0xFFF7B500) else Color(0xFFD8D8D8)
            )
        }
    }
}

@Composable
fun RatingBarSmall(rating: Double) {
    RatingBar(rating, starSize = 10.dp)
}

/**
 * One dot per carousel page (there are four); the dot of the page shown is filled.
 */
@Composable
fun PageIndicator(modifier: Modifier = Modifier, pages: Int) {
    Row(modifier = modifier.padding(top = 10.dp)) {
        // pages is the index of the page shown, counted from 0. With a value outside 0 to 3, no
        // dot is filled.
        repeat(4) { index ->
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .size(8.dp)
                    .background(if (index == pages) primaryBlueColor else Color(0xFFBCBFDE), CircleShape)
            )
        }
    }
}

/**
 * Reports each change, and the text again when the keyboard's search key is pressed.
 */
@Composable
fun SearchInputFeild(
    value: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
    onValueChange: (String) -> Unit
) {
    // Read here during composition, because a CompositionLocal can only be read in composition,
    // not inside the keyboard action.
    val focusManager = LocalFocusManager.current
    // The field is controlled: it shows only the value passed in, so the caller must store what
    // onValueChange gives it. The search key sends that same value once more and then clears
    // focus, which removes the cursor. Padding comes before fillMaxWidth, which leaves a 20 dp
    // margin on each side.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        placeholder = { Text(text = placeholder, style = normal14RT) },
        leadingIcon = leadingIcon,
        trailingIcon = trailing,
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onValueChange(value); focusManager.clearFocus() }),
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

@Composable
fun CircularImage(imageUrl: String, modifier: Modifier = Modifier) {
    // The size is fixed at 40 dp; the modifier can only place the image.
    CircularImageLoad(imageLink = imageUrl, sizeDp = 40.dp, modifier = modifier)
}

/**
 * The avatar for a profile without a picture. Gender is sent as the personalization index plus
 * one, so 2 is female.
 */
fun getDefaultAvatar(gender: Int?): Int =
    if (gender == 2) R.drawable.avatar_female else R.drawable.avatar_male
