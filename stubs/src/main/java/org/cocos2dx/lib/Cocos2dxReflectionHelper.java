/*
 * Stand-in for the game's Cocos2d-x reflection helper: calls a public static method by name and
 * exact parameter types.
 */
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Cocos2dxReflectionHelper {

    /** True when the method was found and ran; false when there is no such method or it threw. */
    public static boolean invokeStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = cls.getMethod(methodName, parameterTypes);
            if (!Modifier.isStatic(method.getModifiers())) {
                return false;
            }
            method.invoke(null, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
