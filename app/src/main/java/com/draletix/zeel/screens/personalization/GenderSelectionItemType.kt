package com.draletix.zeel.screens.personalization

class GenderSelectionItemType(
    private val items: List<GenderItem>,
) : (Int) -> Any? {
    // Only touches the item at the index; no content type is assigned.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here before null is returned.
        items[index]
        return null
    }
}
