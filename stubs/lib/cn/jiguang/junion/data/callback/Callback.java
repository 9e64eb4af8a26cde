// Stand-in for the content SDK (cn.jiguang.junion): the result callback of the content service.
package cn.jiguang.junion.data.callback;

public interface Callback<T> {
    default void onSuccess(T result) {
    }

    default void onError(int code, String message, String status) {
    }
}
