// Stand-in for androidx.databinding:viewbinding's ViewBinding (published only outside the registry):
// PermissionX's default permission dialog is built through a generated binding that implements it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
