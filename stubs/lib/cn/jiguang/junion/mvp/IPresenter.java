// Stand-in for the content SDK (cn.jiguang.junion): a presenter that can be started.
package cn.jiguang.junion.mvp;

public interface IPresenter {
    void start();
}
