@file:JvmName("ShortVideoCacheKt")

package com.draletix.zeel.views.explore

import com.draletix.zeel.network.model.VideoReviewItem

// Shared list behind every ShortVideoCache instance
internal var zeels: ArrayList<VideoReviewItem> = arrayListOf()
