// Stand-in, in this project, for the B4A runtime interface anywheresoftware.b4a.B4AClass: the base
// of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public BA getBA() {
            return ba;
        }

        public BA getActivityBA() {
            if (ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
                return ba.sharedProcessBA.activityBA.get();
            return ba;
        }
    }
}
