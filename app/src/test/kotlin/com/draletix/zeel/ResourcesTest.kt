package com.draletix.zeel

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    @Test
    fun resourcesKeepTheirIdsAndLoad() {
        assertEquals(0x7f11002c, R.string.app_name)
        assertEquals(0x7f08006b, R.drawable.avatar_female)
        assertEquals(0x7f120288, R.style.Theme_Zeel)
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Zeel", context.getString(R.string.app_name))
        assertNotNull(context.resources.getFont(R.font.sfprodisplay_regular))
        assertNotNull(context.getDrawable(R.drawable.ic_clear))
    }
}
