/*
 * Turns a key function over index and catalog entry into an index-only key lookup; each index must
 * lie within the list.
 */
package com.draletix.zeel.screens.personalization

import com.draletix.zeel.network.model.ConfigCatalog

class InterestedsProductItemKey(
    private val key: ((index: Int, item: ConfigCatalog) -> Any),
    private val items: List<ConfigCatalog>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
