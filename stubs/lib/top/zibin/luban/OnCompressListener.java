// Stand-in for Luban's OnCompressListener (top.zibin:Luban, not served).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    default void onStart() {
    }

    default void onSuccess(File file) {
    }

    default void onError(Throwable e) {
    }
}
