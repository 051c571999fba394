package com.tortafen.engine.auth

import com.tortafen.model.auth.AuthorizationState
import com.tortafen.model.webdata.response.EngineLicenseResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SUB-07: the engine licence is saved only when the server grants it and the engine verifies it. */
@RunWith(RobolectricTestRunner::class)
class EngineLicenseRepoTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun refusedLicenceSavesNothing() = runBlocking {
        assertEquals(EngineLicenseRepo.LicenseStatus.NO_LICENSE, EngineLicenseRepo.getStatus(context))
        var sent: String? = null
        val saved = EngineLicenseRepo.fetchThenSave(context) { block ->
            sent = block
            EngineLicenseResponse("""{"output_code":-8,"output_msg":"licence refused"}""")
        }
        assertFalse(saved)
        assertEquals("", sent)  // the engine stand-in holds no licence block
        assertEquals(EngineLicenseRepo.LicenseStatus.NO_LICENSE, EngineLicenseRepo.getStatus(context))
        assertEquals(AuthorizationState.FAILED, EngineLicenseRepo.verify(context))
    }
}
