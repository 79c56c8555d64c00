/*
 * Checks by reflection that LanguageServerBuildConfig exposes three public fields with fixed
 * values; get(null) passes no instance, so each field must be static.
 */
package dev.j_a.ide.lsp

import kotlin.test.Test
import kotlin.test.assertEquals

class LanguageServerBuildConfigTest {

    @Test
    fun `version is built from the IDE baseline and read as a static field`() {
        val type = LanguageServerBuildConfig::class.java
        assertEquals(242, type.getField("IDE_BASELINE").get(null))
        assertEquals("0.2.5.242", type.getField("VERSION").get(null))
        assertEquals("0.7.3", type.getField("MARKDOWN_VERSION").get(null))
    }
}
