/*
 * Builds a personalization screen in Compose with a single-choice gender grid, a multi-choice
 * interest grid and Done/Skip buttons, all inside AuthContainer. Personalization owns the
 * selection state and passes it down to the grids. It reads progress, success, error and config
 * flows from PersonalizeViewModel. When the model's proceedToHome turns true, the screen stores a
 * "userValid" flag and calls RestartApp(1) instead of drawing anything. InterestedProduct requests
 * the config itself when none is loaded, and saves the category names once they arrive.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.network.model.ConfigCatalog
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.utils.HandleLogout
import com.draletix.zeel.utils.RestartApp
import com.draletix.zeel.utils.storage.saveCategories
import com.draletix.zeel.utils.storage.saveSecureDataBool
import com.draletix.zeel.views.auth.login.PlaceHolderForError
import com.draletix.zeel.views.auth.ui.AuthContainer
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.TitleTextCustomBack
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor
import java.util.ArrayList

/**
 * A selection is held as an index into this list, so the order of entries decides which index
 * stands for which label.
 */
var genderItem = listOf(
    GenderItem(R.drawable.male_icon_black, "Male"),
    GenderItem(R.drawable.female_icon_black, "Female"),
    GenderItem(R.drawable.female_icon_black, "Other"),
    GenderItem(R.drawable.female_icon_black, "Non-Binary"),
    GenderItem(R.drawable.female_icon_black, "Prefer not to say")
)

@Composable
fun Personalization(navController: NavHostController) {
    val context = LocalContext.current
    // -1 means no gender is chosen; 0 to 4 point into genderItem.
    val selectedItem = remember { mutableStateOf(-1) }
    // Holds positions in the config's category list, not category values, in the order they were
    // tapped.
    val selectedItems = remember { mutableStateListOf<Int>() }
    val model: PersonalizeViewModel = viewModel()
    val isPersonalizeInProgress =
        model.isPersonalizeInProgress.collectAsState()
    val isPersonalizeSuccess = model.isPersonalizeSuccess.collectAsState()
    val errorMessage = model.errorMessage.collectAsState()
    val proceedToHome = model.proceedToHome.observeAsState(initial = false)
    // Returning here skips the whole screen, so nothing else is composed while the restart runs.
    if (proceedToHome.value) {
        saveSecureDataBool(context, "userValid", true)
        RestartApp(1)
        return
    }
    HandleLogout(model, navController)
    AuthContainer {
        TitleTextCustomBack(
            "Personalization",
            LogoutAction(model)
        )

        GenderSelection(selectedItem)
        InterestedProduct(selectedItems, model)

        if (isPersonalizeInProgress.value) {
            CenterProgress(Modifier.padding(top = 52.dp, bottom = 40.dp))
        } else {
            // After success, this sets proceedToHome, so the next composition takes the restart
            // branch above; no buttons are drawn in the meantime.
            if (isPersonalizeSuccess.value) {
                model.onProceedToHomeChanged(true)
            } else {
                PrimaryButtonFull(
                    Modifier.padding(top = 50.dp),
                    "Done",
                    onClick = SubmitPersonalizeAction(model, selectedItem, selectedItems)
                )
                // Skip goes straight to the home transition through ProceedToHomeAction and sends
                // no selection.
                PrimaryButtonFull(
                    Modifier.padding(top = 20.dp, bottom = 20.dp),
                    "Skip", windowBgColor, primaryBlueColor, primaryBlueColor, ProceedToHomeAction(model)
                )
            }
        }
    }
    // Placed after AuthContainer rather than inside it, so it is drawn on its own below the
    // container content.
    PlaceHolderForError(errorMessage)
}

@Composable
fun GenderSelection(
    selectedItem: MutableState<Int>,
) {
    // The fixed 200dp height bounds the lazy grid; with five items in two columns there are three
    // rows.
    Column(Modifier.height(200.dp)) {
        MiniHeaderText(miniText = "Gender")
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    start = 10.dp,
                    end = 10.dp
                )
            ) {
                itemsIndexed(genderItem) { index, _ ->
                    val product = genderItem[index]
                    // Tapping writes this index, which replaces any earlier choice, so at most one
                    // gender is marked.
                    val isSelected = selectedItem.value == index
                    ProductItem(product, isSelected, {
                        selectedItem.value = index
                    }, Color.White, Color(0xFF383C7E))
                }
            }
        }

    }
}

@Composable
fun InterestedProduct(
    selectedItems: SnapshotStateList<Int>,
    model: PersonalizeViewModel
) {
    // Config drives three cases: a spinner while loading, a fetch when there is no data, and the
    // grid once data exists.
    val value = model.configData.collectAsState()
    val configData = value.value
    val isConfigLoading =
        model.isConfigLoading.collectAsState().value
    val isConfigLoaded = model.isConfigLoaded.collectAsState().value
    val context = LocalContext.current

    Box(
        Modifier
            .fillMaxWidth()
            .height(200.dp)
    ) {
        if (isConfigLoading) {
            CenterProgress()
        } else {
            if (configData == null) {
                // isConfigLoaded stops another request after a load has finished without data; in
                // that case the box stays empty.
                if (!isConfigLoaded)
                    model.apiConfig()
            } else {
                Column {
                    MiniHeaderText(miniText = "Choose Your Interest")
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                    ) {
                        InterestedsProduct(
                            configData.data?.categories,
                            selectedItems
                        )
                        // This runs on every composition of this branch, so the saved list is
                        // rewritten each time the screen recomposes.
                        val categories = configData.data?.categories
                        // mapNotNull drops both null entries and entries with a null category,
                        // e.g. [A, null, {category=null}] becomes ["A"].
                        val categoryList = categories?.mapNotNull { it?.category }
                        saveCategories(context, "all_categories", values = categoryList)
                    }

                }
            }
        }
    }
}


@Composable
fun InterestedsProduct(
    product: ArrayList<ConfigCatalog?>?,
    selectedItems: SnapshotStateList<Int>,
    activeColor: Color = Color(0xFF898DDA),
    inactiveColor: Color = windowBgColor,
    top: Dp = 6.dp,
    bottom: Dp = 7.dp,
    start: Dp = 23.dp,
    end: Dp = 23.dp
) {
    // Three fixed columns with 12dp gaps inside the parent's 200dp box; more rows than fit scroll
    // inside the grid.
    LazyVerticalGrid(
        GridCells.Fixed(3),
        contentPadding = PaddingValues(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        userScrollEnabled = true
    ) {
        // A null list yields an empty grid rather than an error.
        if (product != null) {
            itemsIndexed(product) { index, _ ->
                val product = product[index]
                val isSelected = selectedItems.contains(index)
                ProductItem(product, isSelected, {
                    // On a List of Int, remove(index) removes that value rather than the element
                    // at that position, so this toggles the tapped index in or out.
                    if (isSelected) {
                        selectedItems.remove(index)
                    } else {
                        selectedItems.add(index)
                    }
                }, activeColor, inactiveColor, start = start, bottom = bottom, top = top, end = end)
            }

        }

    }
}

@Composable
fun MiniHeaderText(
    miniText: String
) {
    // The style is rebuilt on every call; it sets size, weight and a 22sp line height for the
    // section headers.
    val miniTextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = sfPro,
        lineHeight = 22.sp
    )
    // This RGB value is the same colour as the interest grid's default activeColor.
    Text(
        miniText,
        modifier = Modifier.padding(start = 21.dp, top = 24.dp),
        color = Color(137, 141, 218),
        style = miniTextStyle
    )
}
