/*
 * Keeps an ordered list of VideoReviewItem in a file-level variable, reached through a lazily
 * created ShortVideoCache singleton. addToTop and addToBottom move an item that is already present
 * (by equals) to that end rather than adding it twice.
 */
package com.draletix.zeel.views.explore

import com.draletix.zeel.network.model.VideoReviewItem

// Shared list behind every ShortVideoCache instance
internal var zeels: ArrayList<VideoReviewItem> = arrayListOf()

class ShortVideoCache {

    companion object {
        private var instance: ShortVideoCache? = null

        fun getInstance(): ShortVideoCache {
            return instance ?: ShortVideoCache().also {
                instance = it
            }
        }
    }

    fun resetShortVideos(zeelList: ArrayList<VideoReviewItem>) {
        // Keeps the caller's list object itself, so later edits through either reference show in
        // both.
        zeels = zeelList
    }

    fun addToBottom(zeel: VideoReviewItem?) {
        zeel?.let {
            if (zeels.contains(it)) {
                zeels.remove(it)
            }
            zeels.add(it)
        }
    }

    fun addToTop(zeel: VideoReviewItem?) {
        zeel?.let {
            if (zeels.contains(it)) {
                zeels.remove(it)
            }
            zeels.add(0, it)
        }
    }

    val shortVideos get() = zeels
}
