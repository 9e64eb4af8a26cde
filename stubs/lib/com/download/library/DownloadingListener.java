// Stand-in for the AgentWeb downloader (com.download.library, not served): progress callbacks; MainThread marks one run on the main thread.
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DownloadingListener {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface MainThread {
    }

    default void onProgress(String url, long loaded, long length, long usedTime) {
    }
}
