/*
 * Models one FAQ entry: its text, an icon drawable id, a long default answer string and a
 * discriptionNeed flag that starts false.
 */
package com.draletix.zeel.screens.faq

import com.draletix.zeel.R

/**
 * Only contentText is required; every other field has a default and none can change after
 * construction.
 */
class FaqItem(
    val contentText: String,
    val image:Int = R.drawable.ic_icon__plus_,
    val discription:String="You may want to refresh your browser. If you are still experiencing any difficulty accessing the website, please check to make sure your internet connection is working properly. If you are able to connect but still having problems, you may need to clean out your temporary internet files, cookies or cache",
    val discriptionNeed :Boolean=false

)
