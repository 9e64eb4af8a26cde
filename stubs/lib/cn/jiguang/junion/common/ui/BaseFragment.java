// Stand-in for the content SDK (cn.jiguang.junion): the base of the SDK fragments: back handling for the host activity.
package cn.jiguang.junion.common.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /** @return true when the fragment handled the back press */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isShowing() {
        return isAdded() && !isHidden();
    }
}
