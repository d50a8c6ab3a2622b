// Stand-in, in this project, for the B4A library class anywheresoftware.b4j.object.JavaObject: creates
// objects and calls their methods and fields by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Creates an instance of className with the constructor that takes args (null: none). */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            if (accepts(c, args)) {
                setObject(c.newInstance(args));
                return;
            }
        }
        throw new NoSuchMethodException(className + " constructor");
    }

    /** Calls the public method name of the wrapped object that takes args (null: none). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        for (Method m : getObject().getClass().getMethods()) {
            if (m.getName().equals(name) && accepts(m, args)) {
                m.setAccessible(true);
                return m.invoke(getObject(), args);
            }
        }
        throw new NoSuchMethodException(getObject().getClass().getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /** The public field name of the wrapped object. */
    public Object GetField(String name) throws Exception {
        Field f = getObject().getClass().getField(name);
        return f.get(getObject());
    }

    private static boolean accepts(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive())
                    return false;
            } else if (!box(t).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive())
            return t;
        if (t == boolean.class)
            return Boolean.class;
        if (t == int.class)
            return Integer.class;
        if (t == long.class)
            return Long.class;
        if (t == float.class)
            return Float.class;
        if (t == double.class)
            return Double.class;
        if (t == char.class)
            return Character.class;
        if (t == byte.class)
            return Byte.class;
        return Short.class;
    }
}
