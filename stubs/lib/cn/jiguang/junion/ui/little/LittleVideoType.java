// Stand-in for the content SDK (cn.jiguang.junion): the kind of list the short-video page plays.
package cn.jiguang.junion.ui.little;

public enum LittleVideoType {
    ALBUM
}
