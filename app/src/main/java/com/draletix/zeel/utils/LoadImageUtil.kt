/*
 * Loads a remote image into Compose state through Glide. The state is remembered per url and
 * filled from Glide's callback, so any composable reading it recomposes once the bitmap arrives.
 */
package com.draletix.zeel.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object LoadImageUtil {
    /**
     * Starts one Glide load per url; the state holds null until the bitmap arrives.
     */
    @Composable
    fun initImageWithState(context: Context, url: String): State<Bitmap?> = remember(url) {
        mutableStateOf<Bitmap?>(null).also { state ->
            Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Writing the state from the Glide callback is what triggers recomposition of
                    // every reader. A failed load never reaches this line, so the value stays
                    // null.
                    state.value = resource
                }

                // Nothing is reset on clear, so the state keeps the last bitmap it received.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }
}
