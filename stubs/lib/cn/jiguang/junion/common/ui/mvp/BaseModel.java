// Stand-in for the content SDK (cn.jiguang.junion): the model of a presenter.
package cn.jiguang.junion.common.ui.mvp;

public class BaseModel<P> {
    protected P presenter;

    public void destroy() {
    }
}
