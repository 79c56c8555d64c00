/*
 * Checks the feature constants grouped under ClientFeatures against hand-built lsp4j
 * ClientCapabilities objects. The two private builders wrap one configured text document or
 * workspace section in an otherwise empty ClientCapabilities, so each case changes a single
 * branch. The cases cover plain presence of a capability, rules on nested lists and on Either
 * values, boolean flags where only true counts, and the name a feature prints.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.TextDocument
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.TextSync
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.Window
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures.Workspace
import org.eclipse.lsp4j.*
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ClientFeaturesTest {

    /**
     * Applies the receiver lambda to a fresh TextDocumentClientCapabilities and leaves the other
     * top-level sections of the result unset.
     */
    private fun textDocument(setup: TextDocumentClientCapabilities.() -> Unit) =
        ClientCapabilities().apply { textDocument = TextDocumentClientCapabilities().apply(setup) }

    private fun workspace(setup: WorkspaceClientCapabilities.() -> Unit) =
        ClientCapabilities().apply { workspace = WorkspaceClientCapabilities().apply(setup) }

    @Test
    fun `text document feature follows its capability`() {
        assertTrue(TextDocument.hover.isSupported(textDocument { hover = HoverCapabilities() }))
        assertFalse(TextDocument.hover.isSupported(textDocument { }))
        // A ClientCapabilities with no textDocument section at all must give false rather than
        // fail.
        assertFalse(TextDocument.hover.isSupported(ClientCapabilities()))
    }

    @Test
    fun `nested text document rules`() {
        fun codeActionKinds(vararg kinds: String) = textDocument {
            // The kinds become the value set of the code action literal support; optimize imports
            // needs SourceOrganizeImports in that list, and QuickFix alone is not enough.
            codeAction = CodeActionCapabilities(CodeActionLiteralSupportCapabilities(CodeActionKindCapabilities(kinds.toList())), false)
        }
        assertTrue(TextDocument.optimizeImportsCodeAction.isSupported(codeActionKinds(CodeActionKind.QuickFix, CodeActionKind.SourceOrganizeImports)))
        assertFalse(TextDocument.optimizeImportsCodeAction.isSupported(codeActionKinds(CodeActionKind.QuickFix)))

        fun resolveProperties(vararg properties: String) = textDocument {
            completion = CompletionCapabilities(CompletionItemCapabilities().apply {
                // Documentation resolve counts as supported only when the resolve support
                // properties name documentation; a list with detail alone gives false.
                resolveSupport = CompletionItemResolveSupportCapabilities(properties.toList())
            })
        }
        assertTrue(TextDocument.completionResolveDocumentation.isSupported(resolveProperties("detail", "documentation")))
        assertFalse(TextDocument.completionResolveDocumentation.isSupported(resolveProperties("detail")))

        fun semanticTokensFull(setup: SemanticTokensClientCapabilitiesRequests.() -> Unit) = textDocument {
            semanticTokens = SemanticTokensCapabilities().apply { requests = SemanticTokensClientCapabilitiesRequests().apply(setup) }
        }
        // The full request is an Either of Boolean and an object: a plain true gives no delta
        // support, only the object form with delta true counts, and an object whose delta is left
        // unset counts as false.
        assertFalse(TextDocument.semanticTokensDelta.isSupported(semanticTokensFull { setFull(true) }))
        assertTrue(TextDocument.semanticTokensDelta.isSupported(semanticTokensFull { setFull(SemanticTokensClientCapabilitiesRequestsFull(true)) }))
        assertFalse(TextDocument.semanticTokensDelta.isSupported(semanticTokensFull { setFull(SemanticTokensClientCapabilitiesRequestsFull(false)) }))
        assertFalse(TextDocument.semanticTokensDelta.isSupported(semanticTokensFull { setFull(SemanticTokensClientCapabilitiesRequestsFull()) }))
    }

    @Test
    fun `named feature prints its debug name`() {
        // toString yields the capitalized feature name, giving a readable name in debug output.
        assertEquals("CompletionResolveDocumentation", TextDocument.completionResolveDocumentation.toString())
    }

    @Test
    fun `text sync feature needs its flag true`() {
        fun sync(setup: SynchronizationCapabilities.() -> Unit) =
            textDocument { synchronization = SynchronizationCapabilities().apply(setup) }
        assertTrue(TextSync.didSave.isSupported(sync { didSave = true }))
        assertFalse(TextSync.didSave.isSupported(sync { didSave = false }))
        // An unset didSave is a null Boolean and is treated the same as false.
        assertFalse(TextSync.didSave.isSupported(sync { }))
    }

    @Test
    fun `work done progress follows the window flag`() {
        // Only the window section is set; the create feature follows its workDoneProgress flag.
        fun window(flag: Boolean) = ClientCapabilities().apply { window = WindowClientCapabilities().apply { workDoneProgress = flag } }
        assertTrue(Window.workDoneProgressCreate.isSupported(window(true)))
        assertFalse(Window.workDoneProgressCreate.isSupported(window(false)))
    }

    @Test
    fun `workspace feature follows its capability or flag`() {
        assertTrue(Workspace.workspaceSymbol.isSupported(workspace { symbol = SymbolCapabilities() }))
        assertFalse(Workspace.workspaceSymbol.isSupported(workspace { }))
        // As with text document features, a missing workspace section gives false.
        assertFalse(Workspace.workspaceSymbol.isSupported(ClientCapabilities()))

        fun fileOperations(setup: FileOperationsWorkspaceCapabilities.() -> Unit) =
            workspace { fileOperations = FileOperationsWorkspaceCapabilities().apply(setup) }
        // didRenameFiles follows the didRename flag of fileOperations, and false must not count as
        // supported.
        assertTrue(Workspace.didRenameFiles.isSupported(fileOperations { didRename = true }))
        assertFalse(Workspace.didRenameFiles.isSupported(fileOperations { didRename = false }))
    }
}
