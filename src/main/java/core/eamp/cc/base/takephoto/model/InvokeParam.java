package core.eamp.cc.base.takephoto.model;

import java.lang.reflect.Method;

/**
 * A TakePhoto call held back while its permissions are requested: the proxy it was made on, the
 * method and its arguments, so it can be made again once they are granted.
 */
public class InvokeParam {

    /**
     * This is the proxy, not the delegate, so invoking the method on it runs the permission check
     * again. args is null for a method without parameters, as Proxy passes it.
     */
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
