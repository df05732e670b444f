/*
 * Serves as the handler of a dynamic proxy that fans each interface call out to every callback in
 * the shared list, in list order. Calls declared on Object are answered by the proxy itself, and
 * every other call returns null, which fits void callback methods.
 */
package com.fenrinor.asbroom.audiolive;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 引擎回调分发：引擎回调的每个方法都转给当前注册的所有房间回调。
 */
public class KdRtcEngineCallBackProxyJava implements InvocationHandler {
    private final ArrayList<KdRtcEnginRoomCallBack> callBacks;

    public KdRtcEngineCallBackProxyJava(ArrayList<KdRtcEnginRoomCallBack> callBacks) {
        this.callBacks = callBacks;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    // Identity comparison, so the proxy equals only itself.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "KdRtcEngineCallBackProxy";
            }
        }
        // 复制一份，回调里注册/反注册不影响本次分发
        for (KdRtcEnginRoomCallBack callBack : new ArrayList<>(callBacks)) {
            try {
                method.invoke(callBack, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause surfaces the callback's own exception and skips the
                // callbacks after it in this dispatch.
                throw e.getCause();
            }
        }
        return null;
    }
}
