/*
 * Stand-in for TakePhoto 4.x's InvokeListener (not served): asked before each call on the
 * TakePhoto proxy whether it may run now (see TakePhotoInvocationHandler).
 */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
