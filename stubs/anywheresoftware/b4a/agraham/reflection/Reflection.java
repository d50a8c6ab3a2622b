// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.agraham.reflection.Reflection:
// reads fields and calls methods of the Target object by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    /** The field of Target named name, declared in its class or a superclass, whatever its access. */
    public Object GetField(String name) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the method of Target named name that takes no arguments. */
    public Object RunMethod(String name) throws Exception {
        Method m = Target.getClass().getMethod(name);
        return m.invoke(Target);
    }
}
