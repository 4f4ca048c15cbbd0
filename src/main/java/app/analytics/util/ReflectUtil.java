/*
 * Calls a method by name through reflection. It handles a public no-argument method, either static
 * or on an object, and a public method with given parameter types.
 */
package app.analytics.util;

import java.lang.reflect.Method;

/**
 * Reflection helpers; every failure is thrown to the caller.
 */
public class ReflectUtil {

    public static Object invokeStatic(String className, String methodName) throws Exception {
        // getMethod finds only public methods, including inherited ones.
        Method method = Class.forName(className).getMethod(methodName);
        return method.invoke(null);
    }

    public static Object invoke(Object target, String methodName) throws Exception {
        // The method is looked up on the target's runtime class. A null target throws
        // NullPointerException.
        Method method = target.getClass().getMethod(methodName);
        return method.invoke(target);
    }

    public static Object invokeWithArgs(Object target, String methodName, Object[] args, Class<?>... types) throws Exception {
        Method method = target.getClass().getMethod(methodName, types);
        // args must match types in count and order.
        return method.invoke(target, args);
    }
}
