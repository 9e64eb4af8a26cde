// Stand-in for the content SDK (cn.jiguang.junion): the thread a posted task runs on.
package cn.jiguang.junion.common.thread;

public enum ThreadMode {
    MAIN
}
