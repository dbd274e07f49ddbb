package com.draletix.zeel.views.profile.ui

/**
 * [ProfileMenuItem] is to add an image and name
 * name is added here as String
 * You need to import the image file to the drawable and
 * assign it to [image] variable
 */
data class ProfileMenuItem(val image: Int, val name: String)
