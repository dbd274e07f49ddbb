/*
 * Composables that build the sign-up form: a name field, email and password fields, a phone field,
 * a terms checkbox, a submit button and an "OR" divider. The fields keep no state of their own.
 * Each one shows the string it is given and passes every edit to a SignUpViewModel method, so
 * typed text only appears once the caller recomposes with the updated value. The checkbox works
 * the same way, and the button only calls the callback it is given.
 */
package com.draletix.zeel.screens.signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal11RT
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * Stacks the five text inputs in a fixed order. Each input's value must come back through these
 * parameters after the view model handles an edit, or the field keeps showing its old text.
 */
@Composable
fun SignUpUserFields(
    fullName:             String,
    email:                String,
    password:             String,
    confirmPassword:      String,
    phone:                String,
    checkedState:         Boolean,
    viewModel:            SignUpViewModel,
)
{
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 50.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name block comes first, then the email and password fields, a 16dp gap, then the
            // phone block, inside 20dp side padding and 50dp top padding.
            SignUpFullName(fullName = fullName, viewModel = viewModel)
            SignUpEmail(email = email, view = viewModel)
            SignUpPassword(password = password, view = viewModel)
            SignUpConfirmPassword(password = confirmPassword, view = viewModel)
            Spacer(modifier = Modifier.height(16.dp))
            SignUpPhone(phone = phone, view = viewModel)
        }
}




/**
 * A caption text sits above an outlined field whose label slot is empty, so the caption is the
 * only visible title for the input.
 */
@Composable
fun SignUpFullName(
    fullName: String,
    viewModel: SignUpViewModel
){

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        Text(

            text = stringResource(id = R.string.yourName),
            color= Color(0xFF898DDA),
            style = normal12RT
        )
        // These values are built again on every recomposition of this composable rather than being
        // hoisted or remembered.
        val shape = RoundedCornerShape(8.dp)
        val modifier = Modifier.fillMaxWidth()
        // The cursor, focused border and unfocused border all use the same colour, so gaining
        // focus does not change how this field's border looks.
        val colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor =  Color(0xFF898DDA),
            focusedBorderColor = Color(0xFF898DDA),
            unfocusedBorderColor = Color(0xFF898DDA)
        )
        val keypad = KeyboardOptions(keyboardType = KeyboardType.Text)
        val textStyle = TextStyle(
            color = Color(0xFF6D7278),
            fontSize = 16.sp,
            letterSpacing = (-0.032).sp,
            lineHeight = 21.sp,
            textAlign = TextAlign.Start,
        )

        // The field is controlled: it shows only fullName. If onNameChanged does not update the
        // state that feeds fullName, keystrokes seem to vanish.
        OutlinedTextField(
            value = fullName,
            onValueChange = { viewModel.onNameChanged(it) },
            modifier = modifier,
            label = {},
            singleLine = true,
            keyboardOptions = keypad,
            shape = shape,
            colors = colors,
            textStyle = textStyle
        )
    }

}

/**
 * A filled TextField with a label, unlike the outlined and captioned name and phone fields above
 * and below it.
 */
@Composable
fun SignUpEmail(
    email:             String,
    view:              SignUpViewModel)
{

    val modifier = Modifier.fillMaxWidth()
    // The focused and unfocused border colours are the same value, so focus does not change that
    // colour.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
                            focusedBorderColor = Color(0xFFF2F2F2),
                            unfocusedBorderColor = Color(0xFFF2F2F2),
                        )
    val keypad   = KeyboardOptions(keyboardType = KeyboardType.Email)
    // Uses the same size, spacing and line height as the name field but white text, so the email
    // and password fields differ from the name and phone fields in colour and field style.
    val textStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        letterSpacing = (-0.032).sp,
        lineHeight = 21.sp,
        textAlign = TextAlign.Start,
    )

    // Every edit goes straight to onEmailChanged. Unlike the phone field, nothing is filtered
    // here.
    TextField(
        value = email,
        onValueChange = { view.onEmailChanged(it)},
        modifier = modifier,
        label = emailLabel,
        singleLine = true,
        keyboardOptions = keypad,
        colors = colors,
        textStyle = textStyle
    )

}

/**
 * Has the same structure and styling as SignUpEmail. Only the keyboard type, the label and the
 * view model method differ.
 */
@Composable
fun SignUpPassword(
    password:         String,
    view:             SignUpViewModel)
{

    val modifier = Modifier.fillMaxWidth()
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = Color(0xFFF2F2F2),
        unfocusedBorderColor = Color(0xFFF2F2F2),
    )
    // Asks the input method for a password-style keyboard.
    val keypad   = KeyboardOptions(keyboardType = KeyboardType.Password)
    val textStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        letterSpacing = (-0.032).sp,
        lineHeight = 21.sp,
        textAlign = TextAlign.Start,
    )

    TextField(
        value = password,
        onValueChange = { view.onPasswordChanged(it)},
        modifier = modifier,
        label = passwordLabel,
        singleLine = true,
        keyboardOptions = keypad,
        colors = colors,
        textStyle = textStyle
    )

}

/**
 * Matches SignUpPassword line for line except that edits go to onConfirmPasswordChanged. The two
 * passwords are not compared in this composable.
 */
@Composable
fun SignUpConfirmPassword(
    password:         String,
    view:             SignUpViewModel)
{

    val modifier = Modifier.fillMaxWidth()
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        focusedBorderColor = Color(0xFFF2F2F2),
        unfocusedBorderColor = Color(0xFFF2F2F2),
    )
    val keypad   = KeyboardOptions(keyboardType = KeyboardType.Password)
    val textStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        letterSpacing = (-0.032).sp,
        lineHeight = 21.sp,
        textAlign = TextAlign.Start,
    )

    // The parameter named password carries the confirmation value that SignUpUserFields passes in
    // as confirmPassword.
    TextField(
        value = password,
        onValueChange = { view.onConfirmPasswordChanged(it)},
        modifier = modifier,
        label = confirmPasswordLabel,
        singleLine = true,
        keyboardOptions = keypad,
        colors = colors,
        textStyle = textStyle
    )

}

/**
 * Uses the same caption, outlined shape, colours and text style as the name field, with a phone
 * keyboard and a length cap.
 */
@Composable
fun SignUpPhone(
    phone: String,
    view:  SignUpViewModel
){

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        Text(

            text = stringResource(id = R.string.mobileNumber),
            color= Color(0xFF898DDA),
            style = normal12RT
        )


        val modifier = Modifier.fillMaxWidth()
        val shape = RoundedCornerShape(8.dp)
        // The phone keyboard type only picks the on-screen layout and filters no characters, so
        // the length check on the field is the only limit applied here.
        val keypad    = KeyboardOptions(keyboardType = KeyboardType.Phone)
        val colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor =  Color(0xFF898DDA),
            focusedBorderColor = Color(0xFF898DDA),
            unfocusedBorderColor = Color(0xFF898DDA))

        val textStyle = TextStyle(
            color = Color(0xFF6D7278),
            fontSize = 16.sp,
            letterSpacing = (-0.032).sp,
            lineHeight = 21.sp,
            textAlign = TextAlign.Start,
        )
        // The check looks at the whole new value, not the added characters. With "0123456789"
        // shown, typing one more digit gives a length of 11 and the call is skipped, so the field
        // still shows 10 characters. Pasting text that would make it 14 long is dropped entirely,
        // not cut down to 10.
        OutlinedTextField(
            value = phone,
            // Input longer than 10 characters is ignored
            onValueChange = { if (it.length <= 10)view.onPhoneChanged(it) },
            modifier = modifier,
            label = {
            },
            singleLine = true,
            shape = shape,
            keyboardOptions = keypad,
            colors = colors,
            textStyle = textStyle
        )

    }

}

/**
 * Both the box and the text beside it change the same terms flag through onTermsAcceptanceChanged.
 */
@Composable
fun SignUpCheckBox(
    checkedState: Boolean,
    view:         SignUpViewModel
)
{
    Row(
        modifier = Modifier.padding(start = 10.dp, top = 25.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Checkbox hands the new checked value to this callback.
        Checkbox(
            checked = checkedState ,
            onCheckedChange =  { view.onTermsAcceptanceChanged(it)},
            colors = CheckboxDefaults.colors(primaryBlueColor,primaryBlueColor,

            )

        )
        Text(
            text = stringResource(R.string.checkkbox),
            modifier = Modifier
                .padding(start = 10.dp, end = 20.dp).clickable(
                    onClick = {
                        view.onTermsAcceptanceChanged(!checkedState)
                    }
                ),
            color = Color(0xFF6D7278),
             style    =  normal11RT,
            textDecoration = TextDecoration.Underline
        )

    }
}

/**
 * Calls screenMoveTo on tap. It checks no fields and does not read the terms flag.
 */
@Composable
fun SignUpButton(
    screenMoveTo:  () -> Unit
){
    Row(
        modifier = Modifier.padding(top = 37.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        val modifier = Modifier.fillMaxWidth()
        val shape = RoundedCornerShape(24.dp)
        // The button's own background is transparent so that the blue rounded background from the
        // modifier shows through.
        val colors = ButtonDefaults.buttonColors(backgroundColor   = Color.Transparent)
                TextButton(
                onClick =  screenMoveTo,
                modifier =  modifier.padding(start = 20.dp, end = 20.dp).background(color = primaryBlueColor,
                    shape = RoundedCornerShape(24.dp)),
                shape = shape,
                colors = colors){

                    Text(
                        text = stringResource(id = R.string.registerYourA),
                        color= Color.White,
                        style    =  normal11RT
                    )
            }
    }
}

/**
 * A purely visual separator with a line image on each side of the word; it has no callbacks.
 */
@Composable
fun SignUpOrDivider(){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp,top = 37.dp, end = 10.dp),
        horizontalArrangement = Arrangement.Start
        ,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painter = painterResource(id = R.drawable.ic_line_view), contentDescription = ""
        )
        Text(
            text = "OR",
            modifier = Modifier
                .padding(start = 5.dp, end = 5.dp)
            ,
            color= Color(0xFF6D7278),
            style    =  normal12RT
        )

        Image(
            painter = painterResource(id = R.drawable.ic_line_view), contentDescription = ""
        )

    }
}
