/*
 * Text fields for the auth and profile forms, all built on two private bases. InputField is an
 * editable outlined field with a label, an error line and keyboard focus chaining. PickerField is
 * read-only and opens a picker on tap. The public functions only choose keyboard type, IME action,
 * label, masking or a length filter. Callers own the field values and pass every change back
 * through their callbacks. Focus moves through FocusRequesters that the callers create.
 */
package com.draletix.zeel.views.auth.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.draletix.zeel.R
import com.draletix.zeel.views.components.InputFieldPasswordIcon
import com.draletix.zeel.views.components.InputFieldPasswordToggle
import com.draletix.zeel.views.components.PasswordVisibleInitializer
import com.draletix.zeel.views.components.SearchInputFeild
import com.draletix.zeel.views.components.primaryBlueColor

/**
 * Used as the unfocused border here and as the border and label of disabled picker fields.
 */
private val fieldBorderColor = Color(0xFF898DDA)

/**
 * An outlined field with its label and, below it, the error message if there is one. The
 * keyboard's Next moves to focusNext.
 */
@Composable
private fun InputField(
    value: String,
    label: String,
    focusRequester: FocusRequester,
    focusNext: FocusRequester?,
    keyboardOptions: KeyboardOptions,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    maxLines: Int = 1,
    errorMessage: String? = null,
    keyboardActions: KeyboardActions = KeyboardActions(onNext = { focusNext?.requestFocus() }),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    // The caller's modifier comes first, so anything it adds lies outside the 20.dp side and 12.dp
    // top padding.
    Column(modifier = modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp).fillMaxWidth()) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            label = { Text(text = label) },
            placeholder = placeholder?.let { { Text(text = it) } },
            trailingIcon = trailingIcon,
            isError = !errorMessage.isNullOrEmpty(),
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = primaryBlueColor,
                unfocusedBorderColor = fieldBorderColor,
                focusedLabelColor = primaryBlueColor,
                cursorColor = primaryBlueColor
            )
        )
        if (!errorMessage.isNullOrEmpty()) {
            // The error uses the theme's error colour and caption style, so it follows ZeelTheme.
            Text(text = errorMessage, color = MaterialTheme.colors.error, style = MaterialTheme.typography.caption)
        }
    }
}

/**
 * Picks the IME key from the next target. For example, email with a next field gets Next, and the
 * last field gets Done.
 */
private fun nextOrDone(focusNext: FocusRequester?) = if (focusNext != null) ImeAction.Next else ImeAction.Done

@Composable
fun AuthInputEmail(
    email: String,
    focusRequester: FocusRequester,
    focusNext: FocusRequester? = null,
    maxLines: Int = 1,
    label: String? = null,
    errorMessage: String? = null,
    onChange: (String) -> Unit
) {
    // A null label falls back to the email string resource.
    InputField(
        email, label ?: stringResource(R.string.email), focusRequester, focusNext,
        KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = nextOrDone(focusNext)),
        onChange, maxLines = maxLines, errorMessage = errorMessage
    )
}

/**
 * A masked field whose eye icon shows or hides the password.
 */
@Composable
fun AuthInputPassword(
    password: String,
    focusRequester: FocusRequester,
    focusNext: FocusRequester? = null,
    label: String = stringResource(R.string.password),
    errorMessage: String? = null,
    onChange: (String) -> Unit
) {
    // The visibility state is created once by PasswordVisibleInitializer's result and kept across
    // recompositions. Its value drives both the masking and the icon.
    val passwordVisible = remember(PasswordVisibleInitializer())
    InputField(
        password, label, focusRequester, focusNext,
        KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = nextOrDone(focusNext)),
        onChange, errorMessage = errorMessage,
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = InputFieldPasswordToggle(passwordVisible)) {
                // InputFieldPasswordIcon returns a composable, which the trailing () draws. The
                // visible state shows the Visibility icon, described as "Hide password".
                if (passwordVisible.value) InputFieldPasswordIcon(Icons.Filled.Visibility, "Hide password")()
                else InputFieldPasswordIcon(Icons.Filled.VisibilityOff, "Show password")()
            }
        }
    )
}

@Composable
fun AuthInputNewPassword(
    password: String,
    focusRequester: FocusRequester,
    focusNext: FocusRequester?,
    errorMessage: String?,
    onChange: (String) -> Unit
) {
    // Delegates with the default password label; here focusNext and errorMessage have no defaults
    // and must be given.
    AuthInputPassword(password, focusRequester, focusNext, errorMessage = errorMessage, onChange = onChange)
}

@Composable
fun UiInputCapsWords(
    modifier: Modifier = Modifier,
    label: String,
    hint: String,
    userValue: String,
    focusRequester: FocusRequester,
    focusRequesterNextState: FocusRequester? = null,
    maxLines: Int = 1,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
    keyboardActions: KeyboardActions = KeyboardActions(onNext = { focusRequesterNextState?.requestFocus() }),
    onValueChange: (String) -> Unit
) {
    // Unlike the other fields, this one shows the hint as a placeholder, and maxLines can make it
    // multi-line.
    InputField(
        userValue, label, focusRequester, focusRequesterNextState, keyboardOptions, onValueChange, modifier,
        placeholder = hint, maxLines = maxLines, errorMessage = errorMessage, keyboardActions = keyboardActions
    )
}

/**
 * A number field that takes no more than maxLength digits.
 */
@Composable
fun UiNumbersInput(
    label: String,
    hint: String,
    maxLength: Int,
    userValue: String,
    focusRequester: FocusRequester,
    focusRequesterNextState: FocusRequester,
    errorMessage: String? = null,
    onValueChange: (String) -> Unit
) {
    InputField(
        userValue, label, focusRequester, focusRequesterNextState,
        KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        { if (it.length <= maxLength) onValueChange(it) },
        placeholder = hint, errorMessage = errorMessage
    )
}

@Composable
fun UiSearchFeild(
    value: String,
    modifier: Modifier = Modifier,
    placeholder: String = "Search",
    leadingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (String) -> Unit
) {
    // Forwards to the shared search field, passing onValueChange by name.
    SearchInputFeild(value, placeholder, modifier, leadingIcon, onValueChange = onValueChange)
}

/**
 * A field that can't be typed in: a tap runs onclick, which opens a picker that sets the value.
 */
@Composable
private fun PickerField(
    value: String,
    label: String,
    placeholder: String?,
    onclick: () -> Unit,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    trailingIcon: @Composable () -> Unit
) {
    // readOnly keeps the keyboard from editing the text, so the value changes only when the caller
    // passes a new one.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.clickable(onClick = onclick),
        enabled = enabled,
        readOnly = true,
        label = { Text(text = label) },
        placeholder = placeholder?.let { { Text(text = it) } },
        trailingIcon = trailingIcon,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            disabledTextColor = Color.Black,
            disabledLabelColor = fieldBorderColor,
            disabledBorderColor = fieldBorderColor,
            disabledTrailingIconColor = primaryBlueColor
        )
    )
}

@Composable
fun UiDatePicker(
    onclick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    hintText: String,
    eg: String,
    value: String,
    trailingIcon: @Composable () -> Unit
) {
    // eg becomes the placeholder and hintText the label. DatePickerValueChanged is passed as the
    // change handler, so the typed-text path is not the caller's.
    PickerField(
        value, hintText, eg, onclick, DatePickerValueChanged,
        modifier.padding(horizontal = 20.dp, vertical = 12.dp).fillMaxWidth(), enabled, trailingIcon
    )
}

@Composable
fun UiInputDoubleTexts(
    hintText1: String,
    value1: String,
    onclick1: () -> Unit,
    hintText2: String,
    value2: String,
    onclick2: () -> Unit,
    trailingIcon: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Both fields are disabled and weighted 1f, so they split the row width equally after the
        // 12.dp gap.
        PickerField(value1, hintText1, null, onclick1, DoubleTextsFirstChanged, Modifier.weight(1f), false, trailingIcon)
        PickerField(value2, hintText2, null, onclick2, DoubleTextsSecondChanged, Modifier.weight(1f), false, trailingIcon)
    }
}
