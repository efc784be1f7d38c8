// Stand-in for TedPermission's listener (the served TedPermission has another package and API):
// the answer that TedPermission.check() gives.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
