// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.B4AException: the
// last exception, as Common.LastException gives it.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() {
        return getObject() == null ? "" : String.valueOf(getObject().getMessage());
    }

    @Override
    public String toString() {
        return String.valueOf(getObject());
    }
}
