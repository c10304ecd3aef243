package core.eamp.cc.base.takephoto.permission;

import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a permission check in front of a TakePhoto: each pick or capture call first goes to the
 * listener's invoke, and only runs when that answers GRANTED or NOT_NEED. Other calls pass
 * straight through.
 */
public class TakePhotoInvocationHandler implements InvocationHandler {

    private final InvokeListener listener;
    private TakePhoto delegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        this.listener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    /**
     * A proxy implementing TakePhoto in front of delegate.
     */
    public Object bind(TakePhoto delegate) {
        this.delegate = delegate;
        // The proxy implements only TakePhoto, so it can be cast to that interface but not to the
        // delegate's class.
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), new Class<?>[]{TakePhoto.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (PermissionManager.needsCheck(method)) {
            // The listener gets the proxy, so a later retry on it comes back through this handler.
            PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(proxy, method, args));
            // WAIT and DENIED drop the call and return null. That is only valid for void or object
            // return types; a primitive return would make the proxy throw.
            if (type != PermissionManager.TPermissionType.GRANTED && type != PermissionManager.TPermissionType.NOT_NEED) {
                return null;
            }
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers see the delegate's own exception instead of the reflection
            // wrapper.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
