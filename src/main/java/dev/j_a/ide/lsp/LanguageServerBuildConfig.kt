package dev.j_a.ide.lsp

/**
 * Build constants of the language server support.
 */
object LanguageServerBuildConfig {
    /** Tracks the IntelliJ Platform baseline. */
    @JvmField
    val IDE_BASELINE: Int = 242

    @JvmField
    val VERSION: String = "0.2.5.$IDE_BASELINE"

    @JvmField
    val MARKDOWN_VERSION: String = "0.7.3"
}
