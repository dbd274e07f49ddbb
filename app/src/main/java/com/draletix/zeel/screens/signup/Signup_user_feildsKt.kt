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
 * Color(Long) reads the value as packed ARGB, so 4285362808 is 0xFF6D7278, an opaque grey. The
 * full-name and phone labels use it, while the others use 4294967295 (0xFFFFFFFF, opaque white).
 */
internal val lambda1: @Composable () -> Unit = { Text(text = stringResource(R.string.fullName), color = Color(4285362808), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val lambda2: @Composable () -> Unit = { Text(text = stringResource(R.string.email), color = Color(4294967295), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val lambda3: @Composable () -> Unit = { Text(text = stringResource(R.string.password), color = Color(4294967295), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val lambda4: @Composable () -> Unit = { Text(text = stringResource(R.string.confirmPassword), color = Color(4294967295), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
internal val lambda5: @Composable () -> Unit = { Text(text = stringResource(R.string.phone), color = Color(4285362808), textAlign = TextAlign.Start, overflow = TextOverflow.Visible, style = normal16RT) }
/**
 * The RowScope receiver means this can only be passed to a Row-content slot. The 6.dp vertical
 * padding adds 12.dp to the label's height.
 */
internal val lambda6: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.signup), modifier = Modifier.padding(vertical = 6.dp), color = Color(4294967295), textAlign = TextAlign.Center, style = normal15MT) }
