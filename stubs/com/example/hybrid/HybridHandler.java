// Stand-in for the classes of the hybrid web-bridge SDK (package com.example.hybrid; no registry serves it) that its
// partial copy under src/main/java/com/example/hybrid and the app use: JSON-RPC messages from the page go to the receiver
// registered for their method, and the handler decides on links and headers.
package com.example.hybrid;

import com.example.hybrid.helpers.JsonRpcError;
import com.example.hybrid.helpers.JsonRpcParser;
import com.example.hybrid.helpers.JsonRpcResponse;
import com.example.hybrid.helpers.RpcRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HybridHandler {
    public static final int METHOD_NOT_FOUND = -32601;

    private final List<HybridReceiver> receivers;
    private android.webkit.WebView webView;
    private android.os.Bundle pendingState;

    public HybridHandler(List<HybridReceiver> receivers) {
        this.receivers = receivers;
    }

    void attach(android.webkit.WebView view) {
        this.webView = view;
        if (pendingState != null) {
            view.restoreState(pendingState);
            pendingState = null;
        }
    }

    /** Restores the page's saved web view state, now or as soon as the handler's view is set up. */
    public void onLoadState(android.os.Bundle state) {
        if (webView != null) {
            webView.restoreState(state);
        } else {
            pendingState = state;
        }
    }

    /** Saves the page's web view state, history included, into the given bundle. */
    public void onSaveState(android.os.Bundle state) {
        if (webView != null) webView.saveState(state);
    }

    /** Goes back in the page's history when it has one; false when there is nothing to go back to. */
    public boolean handleGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Headers sent with every page request. */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** True when the app took care of the link itself, so the web view does not load it. */
    public boolean handleUrl(String url) {
        return false;
    }

    /**
     * Hands a JSON-RPC message to the receiver of its method. Unreadable messages get no answer; a method with no
     * receiver gets the JSON-RPC "method not found" error.
     */
    public JsonRpcResponse onReceive(String data) {
        RpcRequest request = JsonRpcParser.INSTANCE.fromString(data);
        if (request == null) return null;
        for (HybridReceiver receiver : receivers) {
            if (receiver.getMethod().equals(request.getMethod())) {
                return receiver.onReceivedMessage(request.getParams(), request.getId());
            }
        }
        return new JsonRpcResponse("2.0", null,
                new JsonRpcError(METHOD_NOT_FOUND, "Method not found: " + request.getMethod(), null), request.getId());
    }
}
