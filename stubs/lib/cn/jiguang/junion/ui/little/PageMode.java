// Stand-in for the content SDK (cn.jiguang.junion): how the short-video page was reached.
package cn.jiguang.junion.ui.little;

public enum PageMode {
    SEARCH
}
