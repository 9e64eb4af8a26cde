// Stand-in for the AgentWeb downloader (com.download.library, not served): what a download was asked for with.
package com.download.library;

public class Extra {
    String url;
    int retry;
    long blockMaxTime;
}
