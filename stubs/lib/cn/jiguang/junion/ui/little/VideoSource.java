// Stand-in for the content SDK (cn.jiguang.junion): where short videos come from.
package cn.jiguang.junion.ui.little;

public final class VideoSource {
    /** The source of the search results and of the follow feed. */
    public static final int KS = 2;

    private VideoSource() {
    }
}
