package dev.j_a.ide.lsp.api.clientCapabilities

import org.eclipse.lsp4j.ClientCapabilities

/**
 * A feature of the LSP client, supported or not by the given client capabilities.
 */
interface ClientFeature {
    /**
     * Called with whatever capabilities the client sent. Any nested section may be absent, and an
     * empty ClientCapabilities must not count as support.
     */
    fun isSupported(capabilities: ClientCapabilities): Boolean
}
