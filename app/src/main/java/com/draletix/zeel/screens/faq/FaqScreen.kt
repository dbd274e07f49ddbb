/*
 * Shows a scrollable FAQ page with a search field bound to FaqViewModel and one expandable card
 * for each entry of faqList. Typed text goes through onFaqSearchChanged into the view model's
 * LiveData, and observeAsState feeds it back into the field. Each CardContent keeps its own
 * expanded flag, which starts from the entry's discriptionNeed and flips on a click.
 */
package com.draletix.zeel.screens.faq

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.draletix.zeel.R
import com.draletix.zeel.screens.cart.ui.SectionDivider
import com.draletix.zeel.ui.theme.normal12RT
import com.draletix.zeel.ui.theme.normal14MT
import com.draletix.zeel.views.components.BorderCardUi
import com.draletix.zeel.views.components.InnerScreen
import com.draletix.zeel.views.components.SearchInputFeild

@Composable
fun FaqScreen(navController: NavHostController) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the search text
    // is kept across recompositions.
    val shared: FaqViewModel = viewModel()
    // The initial "" matches the LiveData's starting value, so the field has a non-null string
    // before the first emission.
    val faqSearch = shared.faqSearch.observeAsState("")

    InnerScreen(title = "Frequently Asked Questions",navController= navController, isScrollEnabled = true) {
        // The field shows faqSearch.value, so it changes only after onFaqSearchChanged updates the
        // LiveData and the observed state recomposes.
        SearchInputFeild(
            faqSearch.value,
            "How can we help you?|",
            Modifier.padding(bottom = 40.dp),
            trailing = {

                Text(text = "How can we help you?|")
            },
            onValueChange = {
                shared.onFaqSearchChanged(it)
            }
        )
        // Cards are emitted in list order with no key, so each card's remembered expanded flag is
        // tied to its position in this loop.
        faqList.forEach { item ->
          
          CardContent(item)
           
        }

    }
}



@Composable
fun CardContent(faqItem:FaqItem) {
    // remember runs its initializer only on first composition, so later changes to discriptionNeed
    // do not reset the flag.
    var expanded by remember { mutableStateOf(faqItem.discriptionNeed) }

    BorderCardUi(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
        onClick = {
            expanded = !expanded
        },
    )
    {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding( start = 21.dp, top = 16.dp, end = 18.dp, bottom = 13.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top,) {
                // weight(1f) gives the question all the width the icon leaves, so long text wraps
                // instead of pushing the icon off the row.
                Text(text = faqItem.contentText, modifier = Modifier.weight(1f),color = Color(0xFF4A4A4A), style = normal14MT)
                Image(painter = painterResource(id = if (expanded) R.drawable.ic_icon__minus_ else R.drawable.ic_icon__plus_), contentDescription = "Plus/Minus image")
            }
            // The divider and description appear while the entry is expanded; entries built with
            // discriptionNeed = true start expanded.
            if (expanded) {

                SectionDivider(Modifier)
                // Discription
                Text(text = faqItem.discription,color = Color(0xFF6D7278), style = normal12RT)

            }

        }

    }

}

/**
 * Only the first entry passes discriptionNeed = true, so it is the card that opens expanded.
 */
val faqList = listOf(
    FaqItem(
        "I am having trouble accessing the site?",
        image = R.drawable.ic_icon__minus_,
        discriptionNeed = true
    ),
    FaqItem(
        "Where can I purchase Zeel products?"
    ),
    FaqItem(
        "How do I use Zeel procducts?"
    ),
    FaqItem(
        "What types of ingredients are used in Zeel products?"
    ),
    FaqItem(
        "Does Zeel test on animals?"
    )

)
