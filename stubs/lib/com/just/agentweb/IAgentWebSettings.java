// Stand-in for AgentWeb (com.just.agentweb, not served): applies WebSettings to a WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
