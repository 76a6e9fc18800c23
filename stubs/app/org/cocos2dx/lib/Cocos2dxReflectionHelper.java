// Stand-in for the cocos2d-x engine's reflection helper: calls a static method by name.
package org.cocos2dx.lib;

public class Cocos2dxReflectionHelper {

    /** False where the class has no such static method, or the call fails. */
    public static boolean invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            clazz.getMethod(methodName, paramTypes).invoke(null, args);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
