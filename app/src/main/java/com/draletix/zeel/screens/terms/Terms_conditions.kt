/*
 * Draws the terms screen: a header, a scrolling block of terms and privacy text, two checkboxes
 * and an accept button. The checkbox state lives in TermsConditionsViewModel. TermsConditions
 * observes both flags and passes their current values down to UserFeildsTerms, whose controls
 * write back through the model's setters, and that update triggers recomposition with the new
 * values. The accept button goes to login only when both flags are true; otherwise it shows a
 * toast.
 */
package com.draletix.zeel.screens.terms

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.navigation.AuthScreens
import com.draletix.zeel.ui.theme.normal11RT
import com.draletix.zeel.ui.theme.normal15MT
import com.draletix.zeel.ui.theme.normal15SB
import com.draletix.zeel.ui.theme.normal24BT

/**
 * The model defaults to the ViewModel scoped to the current ViewModelStoreOwner, so the same
 * instance survives recomposition and keeps the ticks.
 */
@Composable
fun TermsConditions(
    navController: NavHostController,
    model: TermsConditionsViewModel = viewModel()
) {
    // observeAsState turns each LiveData into Compose state, and the false initial value is used
    // until the LiveData first delivers its value.
    val  privacyState: Boolean by model.privacyState.observeAsState(false)
    val  termsState: Boolean by model.termsState.observeAsState(false)

    Column(modifier = Modifier.fillMaxSize(),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        // The weights split the height left after the fixed 15dp spacer in the ratio 0.1 : 0.6 :
        // 0.25 among the header, the text block and the controls. With 950dp left, that gives
        // 100dp, 600dp and 250dp.
        Text(text = stringResource(id = R.string.termsHeader), modifier = Modifier.padding(start = 23.dp, top = 30.dp).weight(.1f).fillMaxWidth(), color = Color.Black, style = normal24BT)
        Spacer(modifier = Modifier.height(15.dp))
        // Only this middle block scrolls within its weighted height, so long terms text never
        // pushes the checkboxes and button off screen.
        Column(modifier = Modifier.weight(0.6f).verticalScroll(rememberScrollState()),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            Text(text = stringResource(R.string.termsBody),modifier = Modifier.padding(start = 30.dp),style = normal15MT, color = Color.Black)
            Spacer(modifier = Modifier.height(17.dp))
            Text(text = stringResource(R.string.termsDescription),modifier = Modifier.padding(start = 30.dp,end=40.dp),style= normal11RT,color = Color(0xff6d7278),textAlign = TextAlign.Justify)
            Spacer(modifier = Modifier.height(15.dp))
            Text(text = stringResource(R.string.termsPrivacy),modifier = Modifier.padding(start = 30.dp),style = normal15MT, color = Color.Black)
            Spacer(modifier = Modifier.height(17.dp))
            Text(text = stringResource(R.string.termsDescription),modifier = Modifier.padding(start = 30.dp,end=40.dp, bottom = 5.dp),style= normal11RT,color = Color(0xff6d7278),textAlign = TextAlign.Justify)}
        // The weight modifier is built here because weight exists only in ColumnScope, and
        // UserFeildsTerms receives it as a plain Modifier.
        UserFeildsTerms(modifier = Modifier.weight(0.25f), privacyState = privacyState, termsState = termsState, view = model, navController = navController)
    }
}
/**
 * It shows the flag values it is given and reports every change to the model, so the displayed
 * ticks move only after the model's LiveData updates and the caller recomposes.
 */
@Composable
fun UserFeildsTerms(modifier: Modifier, privacyState: Boolean, termsState: Boolean, view: TermsConditionsViewModel, navController: NavHostController)
{
    val context = LocalContext.current
    Column(modifier = modifier,verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        Row(modifier= Modifier.padding(start = 20.dp),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Checkbox(
                checked = termsState,
                onCheckedChange = { view.onTermsChanged(it) },
                colors = CheckboxDefaults.colors(checkedColor = Color.Black, uncheckedColor = Color(0xff22242a))
            )
            // Tapping the label also toggles the flag, by inverting the termsState value captured
            // at the last recomposition.
            Text(text = stringResource(id = R.string.termsCheck1), textAlign = TextAlign.Justify,modifier = Modifier.background(Color.Transparent).padding(start=10.dp, top= 18.dp).clickable(onClick = {view.onTermsChanged(terms = !termsState)}), style = normal11RT, color =  Color(0xff6d7278))
        }
        Row(modifier= Modifier.padding(start = 20.dp),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Checkbox(
                checked = privacyState,
                onCheckedChange = { view.onPrivacyChanged(it) },
                colors = CheckboxDefaults.colors(checkedColor = Color.Black, uncheckedColor = Color(0xff22242a))
            )
            // This is the same label toggle as the terms row, applied to the privacy flag.
            Text(text = stringResource(id = R.string.termsCheck2), modifier = Modifier.background(Color.Transparent).padding(start=5.dp, top= 18.dp).clickable(onClick = {view.onPrivacyChanged(privacy = !privacyState)}),textAlign = TextAlign.Justify, style = normal11RT, color =  Color(0xff6d7278))
        }
        TermsConditionsButton {
            // Both boxes must be ticked; one alone falls through to the toast.
            if (privacyState && termsState) {
                // This pops the top back-stack entry before pushing login, so when this screen was
                // on top, pressing back from login does not return here.
                navController.popBackStack()
                navController.navigate(AuthScreens.LogIn.route)
            }else
            {
                Toast.makeText(context,"please accept the terms and privacy to continue with the app", Toast.LENGTH_SHORT).show()
            }
        }
    }

}


/**
 * Draws a full-width dark pill-shaped button labelled Accept and runs screenMoveTo on each click.
 */
@Composable
fun TermsConditionsButton(screenMoveTo: () -> Unit){

    val shapes = RoundedCornerShape(40.dp)
    // The dark fill comes from this background, drawn with the same 40dp rounding as the button
    // shape, because the button colors below are transparent.
    val modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, end = 32.dp)
            .background(Color(0xff22242a),RoundedCornerShape(40.dp))
    val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
    TextButton(
        onClick = screenMoveTo,
        modifier = modifier,
        shape = shapes,
        colors = buttonColors
    ){
        Text(
            text = "Accept",
            color = Color.White,
            style = normal15SB
        )
    }
}

// Content of the "accept" text button on the terms screen
internal val acceptButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.accept),
        modifier = Modifier.padding(vertical = 7.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = normal15MT
    )
}
