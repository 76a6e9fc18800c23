/*
 * Reflection helpers that look up, read and write fields, call instance or static methods, and
 * load or instantiate classes by name. Lookups fall back from public members to declared ones,
 * searching up the superclass chain, and make what they find accessible. Most failures are
 * swallowed and come back as null or false. Because of this, callers cannot tell a missing member
 * from a null value or a void method.
 */
package com.ixrorix.sdk.libx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public final static String TAG = "Reflect";

    public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object obj = null;
        if (object != null) {
            Class<?> clz = object.getClass();
            Method method;
            try {
                // getMethod finds only public methods, inherited ones included. A private or
                // protected method falls back to the declared-member search up the superclass
                // chain.
                method = clz.getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                method = getDeclaredMethod(clz, methodName, parameterTypes);
            }
            if (method != null) {
                try {
                    method.setAccessible(true);
                    // Exceptions thrown by the target are caught and printed, leaving the result
                    // null.
                    obj = method.invoke(object, parameterValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public static Object invokeStaticMethod(Class<?> clz, String methodName) {
        // Empty arrays match a method that takes no parameters.
        return Reflect.invokeStaticMethod(clz, methodName, new Class[]{}, new Object[]{});
    }

    public static Object invokeStaticMethod(Class<?> clz, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object obj = null;
        Method method;
        try {
            method = clz.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            method = getDeclaredMethod(clz, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                // Here an exception from the target is dropped without printing, unlike in
                // invokeMethod.
                obj = method.invoke(null, parameterValues);
            } catch (Exception ignored) {

            }
        }
        return obj;
    }


    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        // object must not be null, because getClass is called before any check and outside a try.
        // The name is searched in the class and then its superclasses.
        Field field = getDeclaredField(object.getClass(), fieldName);
        if (field == null) return false;
        return setFieldValue(object, field, value);
    }

    public static boolean setFieldValue(Object object, Field field, Object value) {
        if (field == null) return false;
        try {
            field.setAccessible(true);
            // A value of the wrong type throws IllegalArgumentException, which this catch does not
            // cover, so it reaches the caller.
            field.set(object, value);
            return true;
        } catch (IllegalAccessException ignored) {

        }
        return false;
    }

    public static boolean setStaticFieldValue(Class<?> clz, String fieldName, Object value) {
        try {
            Field field = getDeclaredField(clz, fieldName);
            if (field != null) {
                field.setAccessible(true);
                field.set(null, value);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    public static Object getFieldValue(Object object, String fieldName) {
        Object obj = null;
        try {
            Field field = getDeclaredField(object.getClass(), fieldName);
            // A missing field is passed on as null, and the exception it causes in the overload
            // below is caught, so the call returns null.
            obj = getFieldValue(object, field);
        } catch (Exception ignored) {
        }
        return obj;
    }

    public static Object getFieldValue(Object object, Field field) {
        Object obj = null;
        try {
            field.setAccessible(true);
            obj = field.get(object);
        } catch (Exception ignored) {
        }
        return obj;
    }

    public static Object getStaticFieldValue(Class<?> clz, String fieldName) {
        Object obj = null;
        try {
            Field field = getDeclaredField(clz, fieldName);
            // A missing field throws NullPointerException here, which the catch turns into a null
            // result.
            field.setAccessible(true);
            obj = field.get(null);
        } catch (Exception ignored) {
        }
        return obj;
    }


    public static Field getDeclaredField(Class<?> clz, String fieldName) {
        if (clz == null) return null;
        Field field = null;
        try {
            // getDeclaredField sees fields of any visibility, but only those declared in this
            // exact class, hence the walk up to the superclass.
            field = clz.getDeclaredField(fieldName);
        } catch (Exception ignored) {
        }
        if (field == null) {
            Class<?> parent = clz.getSuperclass();
            if (parent != null) {
                // The recursion ends after Object, whose superclass is null. The nearest
                // declaration wins, so a subclass field hides a superclass field with the same
                // name.
                field = getDeclaredField(parent, fieldName);
            }
        }
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }

    public static Method getDeclaredMethod(Class<?> clz, String methodName, Class[] parameterTypes) {
        if (clz == null) return null;
        Method method = null;
        try {
            method = clz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception ignored) {

        }
        if (method == null) {
            Class<?> parent = clz.getSuperclass();
            if (parent != null) {
                // The parameter types must match the declared ones exactly at each level.
                method = getDeclaredMethod(parent, methodName, parameterTypes);
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }


    public static Class<?> classFrom(String className) {
        Class<?> clz = null;
        try {
            // Class.forName also initializes the class, running its static initializers.
            clz = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        return clz;
    }

    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static Object objectFromClassName(String className, String staticMethodName) {
        return objectFromClassName(className, staticMethodName, new Class[]{}, new Object[]{});
    }

    public static Object objectFromClassName(String className, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Object obj = null;
        Class<?> clz = classFrom(className);
        if (clz != null) {
            try {
                if (methodName == null) {
                    // 无构造函数 直接new对象
                    obj = clz.newInstance();
                } else {
                    // 调用静态函数得到new对象
                    obj = invokeStaticMethod(clz, methodName, parameterTypes, parameterValues);
                }
            } catch (Exception ignored) {

            }
        }
        return obj;
    }

}
