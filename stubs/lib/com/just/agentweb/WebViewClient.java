// Stand-in for AgentWeb (com.just.agentweb, not served): its WebViewClient base.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
