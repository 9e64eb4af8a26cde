// Stand-in for the content SDK (cn.jiguang.junion): the base of the SDK activities.
package cn.jiguang.junion.common.ui;

import androidx.fragment.app.FragmentActivity;

public class CommonActivity extends FragmentActivity {
}
