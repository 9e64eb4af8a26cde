// Stand-in for the content SDK (cn.jiguang.junion): creates the presenter / model a class names in its generic superclass.
package cn.jiguang.junion.common.ui.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class Generics {
    private Generics() {
    }

    /** A new instance of type argument {@code index} of the first generic superclass, or null. */
    static Object create(Class<?> cls, int index, Class<?> bound) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            }
        }
        return null;
    }
}
