// Stand-in for the content SDK (cn.jiguang.junion): the album events the SDK reports.
package cn.jiguang.junion.report.event;

public enum ReportEvent {
    ALBUM_CLICK, ALBUM_VIDEO_CLICK
}
