/*
 * Wraps Java reflection so callers can call methods, read and write fields and create objects by
 * class name without handling checked exceptions. Method lookups try public members first,
 * including inherited ones, then fall back to getDeclaredMethod, which like getDeclaredField walks
 * up the superclass chain and turns off access checks. Most failures come back as null or false
 * rather than as exceptions.
 */
package com.zenvono.event.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static final String TAG = "Reflect";

    public static Object invokeMethod(Object instance, String methodName, Class[] parameterTypes, Object[] args) {
        if (instance == null) {
            return null;
        }
        Class<?> cls = instance.getClass();

        Method m;
        try {
            // getMethod finds only public methods; when it throws, the declared-method walk
            // reaches private and protected ones up the hierarchy.
            m = cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            m = getDeclaredMethod(cls, methodName, parameterTypes);
        }

        if (m != null) {
            try {
                // Access checks are turned off so non-public methods can run; invocation errors
                // are printed and yield null, the same result as a void method or a missing one.
                m.setAccessible(true);
                return m.invoke(instance, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class[] parameterTypes, Object[] args) {
        Method m;
        try {
            m = cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            m = getDeclaredMethod(cls, methodName, parameterTypes);
        }

        if (m != null) {
            try {
                // The receiver is null because the method is static; unlike invokeMethod, errors
                // here are dropped without printing.
                return m.invoke(null, args);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean setFieldValue(Object instance, String fieldName, Object newValue) {
        // instance must be non-null, because getClass is called outside any try.
        Field field = getDeclaredField(instance.getClass(), fieldName);
        if (field == null) return false;

        return setFieldValue(instance, field, newValue);
    }

    public static boolean setFieldValue(Object instance, Field field, Object newValue) {
        if (field == null) return false;


        try {
            field.setAccessible(true);
            // Only IllegalAccessException is caught, so an IllegalArgumentException from a value
            // of the wrong type reaches the caller.
            field.set(instance, newValue);
            return true;
        } catch (IllegalAccessException e) {
        }
        return false;
    }

    public static boolean setStaticFieldValue(Class<?> cls, String fieldName, Object newValue) {
        try {
            Field field = getDeclaredField(cls, fieldName);
            if (field == null) return false;

            field.setAccessible(true);
            // A null target works only for a static field; an instance field makes set throw,
            // which becomes false here.
            field.set(null, newValue);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static Object getFieldValue(Object instance, String fieldName) {
        try {
            Field field = getDeclaredField(instance.getClass(), fieldName);
            // A missing field comes back as null, and the overload below then throws on it and
            // returns null.
            return getFieldValue(instance, field);
        } catch (Exception e) {
        }
        return null;
    }

    public static Object getFieldValue(Object instance, Field field) {
        try {
            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
        }
        return null;
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        try {
            Field field = getDeclaredField(cls, fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
        }
        return null;
    }

    public static Field getDeclaredField(Class<?> cls, String fieldName) {
        if (cls == null) return null;

        Field field = null;
        try {
            field = cls.getDeclaredField(fieldName);
        } catch (Exception e) {
        }

        // Recursion climbs one superclass per call until the field turns up or getSuperclass
        // returns null above Object; e.g. a field declared in the grandparent is found on the
        // third call.
        if (field == null) {//1.本类没有找到，采取从父类查询
            Class<?> superClass = cls.getSuperclass();
            if (superClass != null) {
                field = getDeclaredField(superClass, fieldName);
            }
        }

        if (field != null) {
            // Runs at every level on the way back, so callers always receive an accessible field.
            field.setAccessible(true);
        }
        return field;
    }

    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class[] parameterTypes) {
        if (cls == null) return null;

        Method m = null;
        try {
            // parameterTypes must match exactly, with no widening or boxing, so int.class and
            // Integer.class find different methods.
            m = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
        }

        if (m == null) {//1.本类没有找到，采取从父类查询
            Class<?> superClass = cls.getSuperclass();
            if (superClass != null) {
                m = getDeclaredMethod(superClass, methodName, parameterTypes);
            }
        }

        if (m != null) {
            m.setAccessible(true);
        }
        return m;
    }

    public static Class<?> classFrom(String className) {
        Class<?> newClass = null;
        try {
            // Class.forName resolves through the loader that loaded ReflectUtils and initializes
            // the class; an unknown name yields null.
            newClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return newClass;
    }

    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static Object objectFromClassName(String className, String initialMethod) {
        // Empty arrays select a static method that takes no parameters.
        return objectFromClassName(className, initialMethod, new Class[]{}, new Object[]{});
    }

    public static Object objectFromClassName(String className, String initialMethod, Class[] parameterTypes, Object[] args) {
        Class<?> newClass = classFrom(className);
        if (newClass == null) {
            return null;
        }

        try {
            if (initialMethod == null) {
                // With no method name, the class needs an accessible no-argument constructor; any
                // failure yields null.
                return newClass.newInstance();
            } else {
                // The named static method acts as a factory, and its return value, of whatever
                // type, is the result.
                return invokeStaticMethod(newClass, initialMethod, parameterTypes, args);
            }
        } catch (Exception e) {
        }
        return null;
    }


}
