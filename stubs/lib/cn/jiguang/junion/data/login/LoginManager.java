// Stand-in for the content SDK (cn.jiguang.junion): the host login state listeners (sign-in is a plain stand-in: nobody signs in).
package cn.jiguang.junion.data.login;

import java.util.ArrayList;
import java.util.List;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final List<LoginListener> listeners = new ArrayList<>();

    public interface LoginListener {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void addLoginListener(LoginListener listener) {
        listeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }
}
