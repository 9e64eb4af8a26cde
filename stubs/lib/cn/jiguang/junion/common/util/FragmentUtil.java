// Stand-in for the content SDK (cn.jiguang.junion): fragment transactions in one call (add / show / hide, optionally animated).
package cn.jiguang.junion.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtil {
    private FragmentUtil() {
    }

    public static final class Builder {
        private final FragmentManager manager;
        private boolean animated;

        private Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public static Builder with(FragmentManager manager) {
            return new Builder(manager);
        }

        public Builder withAnimation() {
            animated = true;
            return this;
        }

        private FragmentTransaction begin() {
            FragmentTransaction transaction = manager.beginTransaction();
            if (animated) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return transaction;
        }

        public void add(int containerId, Fragment fragment) {
            begin().add(containerId, fragment).commitAllowingStateLoss();
        }

        public void show(Fragment fragment) {
            begin().show(fragment).commitAllowingStateLoss();
        }

        public void hide(Fragment fragment) {
            begin().hide(fragment).commitAllowingStateLoss();
        }
    }
}
