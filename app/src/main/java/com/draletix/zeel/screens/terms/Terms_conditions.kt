package com.draletix.zeel.screens.terms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.draletix.zeel.R
import com.draletix.zeel.ui.theme.normal15MT

// Content of the "accept" text button on the terms screen
internal val acceptButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.accept),
        modifier = Modifier.padding(vertical = 7.dp),
        color = Color(0xFFFFFFFF),
        textAlign = TextAlign.Center,
        style = normal15MT
    )
}
