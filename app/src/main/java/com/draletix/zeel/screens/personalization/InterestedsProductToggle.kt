/*
 * Toggles a catalog entry's id in a shared snapshot list of selected ids, removing it if present
 * and adding it otherwise.
 */
package com.draletix.zeel.screens.personalization

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.draletix.zeel.network.model.ConfigCatalog

class InterestedsProductToggle(private val selectedItems: SnapshotStateList<Int>, private val catalog: ConfigCatalog) :
    () -> Unit {
    override fun invoke() {
        if((selectedItems).contains(catalog.id)) {
            selectedItems.remove(catalog.id)
        } else {
            // A null id is never found in the Int list and is skipped here, so the selection stays
            // unchanged.
            catalog.id?.let { selectedItems.add(it) }
        }
    }
}
