/*
 * Provides Compose image helpers that turn a link into a drawn bitmap. parseImagePath rewrites
 * Google Drive file links into the drive.google.com/uc?id= form and leaves other links unchanged.
 * Each display composable passes the rewritten path to LoadImageUtil.initImageWithState, reads the
 * returned state's value, and draws an Image only once a bitmap is present, so nothing is laid out
 * before then. Most of them pick a ContentScale from the bitmap's orientation. imageLoad is a
 * separate loader that has Glide write a bitmap into a remembered MutableState.
 */
package com.draletix.zeel.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

@Composable
fun imageLoad(url: String, placeholder: Int): MutableState<Bitmap?> {
    // Keyed on url, so a new url starts from a fresh null state instead of showing the previous
    // bitmap.
    val bitmapState = remember(url) { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    // Loaded once for the url, not at each recomposition.
    LaunchedEffect(url) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .placeholder(placeholder)
            .into(object : CustomTarget<Bitmap>() {
                // Writing into the state makes every composable that read bitmapState.value
                // recompose with the loaded bitmap.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmapState.value = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Called when Glide clears the resource; nothing to release here.
                }
            })
    }

    // The state object is returned rather than its value, so the caller's own read subscribes it
    // to the later Glide update.
    return bitmapState
}

fun parseImagePath(imageLink:String):String{
    var imagePath=imageLink
    val googleDriveBaseUrl = "https://drive.google.com/file/d/"
    if (imagePath.contains(googleDriveBaseUrl)) {
        // Uses the first "/d/" in the link, so the id starts just after the "/d/" of the Drive
        // prefix.
        val startIndex = imagePath.indexOf("/d/") + "/d/".length
        // With no slash after the id, as in ".../file/d/ABC", the last slash sits before
        // startIndex, so the id runs to the end of the string.
        val endIndex = imagePath.lastIndexOf("/").takeIf { it >= startIndex } ?: imagePath.length
         var googleDriveFileId = imagePath.substring(startIndex, endIndex)

        // Construct the URL using the Google Drive file ID
        imagePath = "https://drive.google.com/uc?id=$googleDriveFileId"
    }
    return imagePath
}

@Composable
fun BitmapDisplay(imageLink: String,imageHeight:Dp, contentScale: ContentScale=ContentScale.Crop) {
    val context = LocalContext.current
    val imagePath = parseImagePath(imageLink)
    val imageLoadResponse = LoadImageUtil.initImageWithState(context, imagePath)
    // Reading value here subscribes this composable to the state, so it recomposes when the bitmap
    // arrives.
    val bitmapState = imageLoadResponse.value
    // While the value is null nothing is emitted, so no space of imageHeight is reserved during
    // loading.
    if (bitmapState != null) {
        Image(
            bitmap = bitmapState.asImageBitmap(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight),
            contentScale = contentScale
        )
    }
}

@Composable
fun PromoImage(imageLink: String,imageHeight:Dp, shouldCrop:Boolean=false, cropWide:Boolean=false) {
    val context = LocalContext.current
    val imagePath = parseImagePath(imageLink)
    val imageLoadResponse = LoadImageUtil.initImageWithState(context, imagePath)
    val bitmapState = imageLoadResponse.value
    if (bitmapState != null) {
        val bitmap=bitmapState.asImageBitmap()
        val bitmapWidth=bitmap.width
        val bitmapHeight=bitmap.height
        // shouldCrop overrides everything else. Otherwise a 400x800 bitmap gets FillHeight, an
        // 800x400 one gets FillWidth, or Crop when cropWide is set. A square bitmap falls into the
        // width branch because it is not taller than wide.
        val contentScale = if (shouldCrop){
            ContentScale.Crop
        } else{

            if (bitmapHeight>bitmapWidth){
                ContentScale.FillHeight
            }else{
                if (cropWide){
                    ContentScale.Crop
                } else{
                    ContentScale.FillWidth
                }

            }
        }
        Image(
            bitmap = bitmap,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight),
            contentScale = contentScale
        )
    }
}
@Composable
fun PromoImageCurve(imageLink: String,fillWidth:Boolean=false) {
    val context = LocalContext.current
    val imagePath = parseImagePath(imageLink)
    val imageLoadResponse = LoadImageUtil.initImageWithState(context, imagePath)
    val bitmapState = imageLoadResponse.value
    if (bitmapState != null) {
        val bitmap=bitmapState.asImageBitmap()
        val bitmapWidth=bitmap.width
        val bitmapHeight=bitmap.height
        // fillWidth forces FillWidth. Without it a square bitmap, for example 500x500, is not
        // wider than tall and gets FillHeight.
        val contentScale = if (bitmapWidth>bitmapHeight||fillWidth){
            ContentScale.FillWidth
        } else{
            ContentScale.FillHeight
        }
        // fillMaxSize lets the parent set the frame. The black background comes after the 15.dp
        // clip, so any area the image does not cover shows black inside the rounded shape.
        Image(
            bitmap = bitmap,
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(15.dp))
                .clickable { }
                .background(color = Color.Black),
            contentScale = contentScale
        )
    }
}
@Composable
fun ProductImageCurve(imageLink: String,imageWidth:Dp=94.dp,imageHeight:Dp=79.dp,shape:RoundedCornerShape=RoundedCornerShape(6.dp), modifier: Modifier=Modifier) {
    val context = LocalContext.current
    val imagePath = parseImagePath(imageLink)
    val imageLoadResponse = LoadImageUtil.initImageWithState(context, imagePath)
    val bitmapState = imageLoadResponse.value
    if (bitmapState != null) {
        val bitmap=bitmapState.asImageBitmap()
        val bitmapWidth=bitmap.width
        val bitmapHeight=bitmap.height
        // Same orientation rule as PromoImageCurve without an override, so square bitmaps get
        // FillHeight.
        val contentScale = if (bitmapWidth>bitmapHeight){
            ContentScale.FillWidth
        } else{
            ContentScale.FillHeight
        }
        // The caller's modifier comes first, so its settings apply before the clip, the fixed
        // width and height, and the black backing.
        Image(
            bitmap = bitmap,
            contentDescription = "",
            modifier = modifier
                .clip(shape)
                .clickable { }
                .height(imageHeight)
                .width(imageWidth)
                .background(color = Color.Black),
            contentScale = contentScale
        )
    }
}


@Composable
fun CircularImageLoad(imageLink: String,sizeDp:Dp=100.dp,modifier: Modifier=Modifier) {
    val context = LocalContext.current
    val imagePath = parseImagePath(imageLink)
    val imageLoadResponse = LoadImageUtil.initImageWithState(context, imagePath)
    val bitmapState = imageLoadResponse.value
    if (bitmapState != null) {
        val bitmap=bitmapState.asImageBitmap()
        val bitmapWidth=bitmap.width
        val bitmapHeight=bitmap.height
        // A square bitmap gets FillHeight, and inside the square frame set by sizeDp either choice
        // fits it exactly.
        val contentScale = if (bitmapWidth>bitmapHeight){
            ContentScale.FillWidth
        } else{
            ContentScale.FillHeight
        }
        // Clipping to CircleShape before the background keeps the black backing inside the circle.
        Image(
            bitmap = bitmap,
            contentDescription = "",
            modifier = modifier
                .clip(shape = CircleShape)
                .size(sizeDp)
                .clickable { }
                .background(color = Color.Black),
            contentScale = contentScale
        )
    }
}
