/*
 * Defines client-side LSP features as checks on an lsp4j ClientCapabilities object, grouped into
 * nested objects by capability area. Every value is built by the private feature helper, which
 * wraps a condition into an anonymous ClientFeature. isSupported runs that condition against
 * whatever capabilities are passed in, so one shared instance can be tested against many
 * capability sets. The features keep no state of their own. Most checks treat the mere presence of
 * a sub-capability object as support.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

import org.eclipse.lsp4j.ClientCapabilities
import org.eclipse.lsp4j.CodeActionKind

/**
 * Features of the LSP client, grouped by namespace of
 * [ClientCapabilities.textDocument], [ClientCapabilities.workspace] and [ClientCapabilities.window].
 */
object ClientFeatures {

    /**
     * Builds a [ClientFeature] from a condition on the client capabilities.
     */
    private fun feature(
        debugName: String? = null,
        condition: ClientCapabilities.() -> Boolean
    ): ClientFeature {
        // The anonymous object keeps only debugName and condition. Each call works on the argument
        // it is given, so the result depends entirely on the capabilities passed.
        return object : ClientFeature {
            /**
             * The condition is a lambda with receiver. Calling it on capabilities makes bare names
             * such as textDocument and workspace resolve against that argument.
             */
            override fun isSupported(capabilities: ClientCapabilities): Boolean = capabilities.condition()

            /**
             * Features built without a debug name, such as documentSymbol, fall back to Any's
             * default toString, which gives the class name and hash code.
             */
            override fun toString(): String = debugName ?: super.toString()
        }
    }

    @Suppress("SpellCheckingInspection")
    object TextDocument {

        /**
         * A non-null codeAction object counts as support even if every field inside it is unset.
         */
        val codeAction          = feature("CodeAction") { textDocument?.codeAction != null }

        val optimizeImportsCodeAction = feature("OptimizeImportsCodeAction") {
            // A null at any step makes the whole chain null, and comparing with true turns that
            // null into false. For example, a valueSet holding only QuickFix yields false.
            textDocument?.codeAction?.codeActionLiteralSupport?.codeActionKind?.valueSet
                ?.contains(CodeActionKind.SourceOrganizeImports) == true
        }

        val codeActionResolve   = feature("CodeActionResolve") { textDocument?.codeAction?.resolveSupport != null }

        val codeLens            = feature("CodeLens") { textDocument?.codeLens != null }

        val completion          = feature("Completion") { textDocument?.completion != null }

        val completionResolveDocumentation = feature("CompletionResolveDocumentation") {
            // The check is true only when the resolvable property list contains exactly the string
            // "documentation". A missing list counts as unsupported.
            textDocument?.completion?.completionItem?.resolveSupport?.properties?.contains("documentation") == true
        }

        val diagnostics         = feature("Diagnostics") { textDocument?.diagnostic != null }

        val documentColor       = feature("DocumentColor") { textDocument?.colorProvider != null }

        val documentHighlight   = feature("DocumentHighlight") { textDocument?.documentHighlight != null }

        val documentSymbol      = feature(condition = { textDocument?.documentSymbol != null })

        val documentLink        = feature(condition = { textDocument?.documentLink != null })

        val folding             = feature(condition = { textDocument?.foldingRange != null })

        val formatting          = feature(condition = { textDocument?.formatting != null })

        val rangeFormatting     = feature(condition = { textDocument?.rangeFormatting != null })

        val onTypeFormatting    = feature(condition = { textDocument?.onTypeFormatting != null })

        val implementation      = feature(condition = { textDocument?.implementation != null })

        val inlayHint           = feature(condition = { textDocument?.inlayHint != null })

        val inlayHintResolve    = feature(condition = { textDocument?.inlayHint?.resolveSupport != null })

        val references          = feature(condition = { textDocument?.references != null })

        val selectionRange      = feature(condition = { textDocument?.selectionRange != null })

        val signatureHelp       = feature(condition = { textDocument?.signatureHelp != null })

        val goToDefinition      = feature(condition = { textDocument?.definition != null })

        val publishDiagnostics = feature(condition = { textDocument?.publishDiagnostics != null })

        val typeHierarchy       = feature(condition = { textDocument?.typeHierarchy != null })

        val callHierarchy       = feature(condition = { textDocument?.callHierarchy != null })

        val hover               = feature(condition = { textDocument?.hover != null })

        val semanticTokens      = feature(condition = { textDocument?.semanticTokens != null })

        /**
         * full is an Either. Only the right-hand options form with delta set to true passes. A
         * left-hand value, or a right value whose delta is null or false, yields false.
         */
        val semanticTokensDelta = feature(condition = {
            val full = textDocument?.semanticTokens?.requests?.full
            full != null && full.isRight && full.right?.delta == true
        })

        val typeDefinition      = feature("TypeDefinition") { textDocument?.typeDefinition != null }

        val rename              = feature("Rename") { textDocument?.rename != null }

        val linkedEditingRanges = feature("LinkedEditingRanges") { textDocument?.linkedEditingRange != null }
    }

    object TextSync {

        /**
         * The synchronization flags are nullable Booleans, so comparing with true maps both null
         * and false to unsupported.
         */
        val willSaveDocument            = feature("WillSaveDocument") { textDocument?.synchronization?.willSave == true }

        val willSaveWaitUntilTextDocument = feature("WillSaveWaitUntilTextDocument") { textDocument?.synchronization?.willSaveWaitUntil == true }

        val didSave                     = feature("DidSave") { textDocument?.synchronization?.didSave == true }
    }

    object Window {

        /**
         * workDoneProgress is a nullable Boolean. A missing window section or an unset flag both
         * give false.
         */
        val workDoneProgressCreate      = feature(condition = { window?.workDoneProgress == true })
    }

    @Suppress("SpellCheckingInspection")
    object Workspace {

        val diagnostics                 = feature(condition = { workspace?.diagnostics != null })

        val workspaceSymbol             = feature(condition = { workspace?.symbol != null })

        /**
         * Each file operation flag is tested on its own. A client may announce didCreate without
         * willCreate, and the two features then report differently.
         */
        val willCreateFiles             = feature(condition = { workspace?.fileOperations?.willCreate == true })

        val didCreateFiles              = feature(condition = { workspace?.fileOperations?.didCreate == true })

        val willDeleteFiles             = feature(condition = { workspace?.fileOperations?.willDelete == true })

        val didDeleteFiles              = feature(condition = { workspace?.fileOperations?.didDelete == true })

        val willRenameFiles             = feature(condition = { workspace?.fileOperations?.willRename == true })

        val didRenameFiles              = feature(condition = { workspace?.fileOperations?.didRename == true })
    }
}
