/*
 * Callback that takes an invoke parameter and returns a permission type.
 */
package core.eamp.cc.base.takephoto.permission;

import core.eamp.cc.base.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
