// Stand-in for the content SDK (cn.jiguang.junion): the ad and click events the SDK reports.
package cn.jiguang.junion.report.event;

public enum AdEvent {
    AD_SCROLL, AD_CLOSE, AD_BACKGROUND, AD_OPEN, AD_LOAD_SUCCESS, AD_JUMP, AD_LOAD_ERROR, CLICK_CP, CLICK_LIKE, CLICK_SHARE
}
