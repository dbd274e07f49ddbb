/*
 * Label slots for the sign-up form. Each is a composable lambda that reads its text from string
 * resources when it is composed, so it follows the device language. All labels share start
 * alignment, visible overflow and one text style and differ only in colour. The button label is
 * centred and needs a Row scope.
 */
package com.draletix.zeel.screens.signup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.ui.theme.normal16RT

/**
 * The full-name and phone labels are grey (0xFF6D7278), the others white.
 */
internal val fullNameLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.fullName), color = Color(0xFF6D7278), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
/**
 * TextOverflow.Visible lets a long translated label draw past its bounds instead of being clipped.
 * The same holds for every field label here.
 */
internal val emailLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.email), color = Color.White, textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val passwordLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.password), color = Color.White, textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val confirmPasswordLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.confirmPassword), color = Color.White, textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
/**
 * Like the full-name label, the phone label uses the grey colour rather than white.
 */
internal val phoneLabel: @Composable () -> Unit = { Text(text = stringResource(R.string.phone), color = Color(0xFF6D7278), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
/**
 * The RowScope receiver means this can only be passed to a Row-content slot. The 6.dp vertical
 * padding adds 12.dp to the label's height.
 */
internal val signUpButtonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.signup), modifier = Modifier.padding(vertical = 6.dp), color = Color.White, textAlign = TextAlign.Center, style = normal15MT) }
