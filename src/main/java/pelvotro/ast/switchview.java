/*
 * Wraps a native android.widget.Switch so the rest of the program can place it in a layout, read
 * and set its checked, enabled and on/off text state, and receive its checked changes as an event.
 * _initialize must run first: it sets up the class's BA, resets the fields through class_globals,
 * builds the switch with _createswitch and wraps it in _joswitch. Every getter and setter calls
 * the Switch by reflection through _joswitch. _designercreateview swaps the switch in for a
 * designer placeholder panel, and _switch_checkedchange passes each change on to the caller's
 * callback under the caller's event name.
 */
package pelvotro.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class switchview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is filled from this class's methods the first
     * time any instance initializes and is reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only once per instance, so a second call keeps the existing one, but
     * class_globals runs on every call and resets the fields to fresh empty objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "pelvotro.ast.switchview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called directly through reflection; otherwise it is
        // raised as an event on the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", pelvotro.ast.switchview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Event prefix and target used by _switch_checkedchange; both are set in _initialize.
 */
public String  _eventname = "";
public Object  _callback = null;
/**
 * _switch holds the view that is placed in layouts; _joswitch wraps the same view for reflective
 * calls to Switch methods.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _switch = null;
public anywheresoftware.b4j.object.JavaObject  _joswitch = null;
public b4a.example.dateutils _dateutils = null;
public pelvotro.ast.main _main = null;
public pelvotro.ast.registro _registro = null;
public pelvotro.ast.impreaviso _impreaviso = null;
public pelvotro.ast.usbdetails _usbdetails = null;
public pelvotro.ast.imprimir _imprimir = null;
public pelvotro.ast.serverservice _serverservice = null;
public pelvotro.ast.ciflet _ciflet = null;
public pelvotro.ast.dbutils _dbutils = null;
public pelvotro.ast.im _im = null;
public pelvotro.ast.s _s = null;
public pelvotro.ast.starter _starter = null;
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_switch = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_joswitch = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * Builds the Switch with the hosting activity as its context, then hands it to a compound-button
 * wrapper initialized with event name "switch", which lines up with _switch_checkedchange in this
 * class. Only the bare view is returned; the wrapper itself is not kept.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _createswitch() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _cw = null;
anywheresoftware.b4j.object.JavaObject _ref = null;
anywheresoftware.b4j.object.JavaObject _baobj = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_cw = new anywheresoftware.b4j.object.JavaObject();
_ref = new anywheresoftware.b4j.object.JavaObject();
// the class's own BA gives access to the hosting activity
_ref = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
_baobj = _ref.RunMethodJO("getBA",
(Object[]) anywheresoftware.b4a.keywords.Common.Null);
_jo.InitializeNewInstance("android.widget.Switch",
new Object[]{(Object)(_baobj.GetField("activity"))});
_cw.InitializeNewInstance("anywheresoftware.b4a.objects.CompoundButtonWrapper",
(Object[]) anywheresoftware.b4a.keywords.Common.Null);
_cw.RunMethod("setObject",
new Object[]{(Object)(_jo.getObject())});
_cw.RunMethod("innerInitialize",
new Object[]{_baobj.getObject(),(Object)"switch",(Object)(true)});
return (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_jo.getObject()));
}
/**
 * Puts the switch into the placeholder's parent at the placeholder's left, top, width and height,
 * removes the placeholder and copies its tag across, so code that finds the view by tag still
 * matches. _switch must already exist, so _initialize has to run before this; the label and
 * property map are not used.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _base.getObject());
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_jo.RunMethod("getParent",
(Object[]) anywheresoftware.b4a.keywords.Common.Null)));
_p.AddView((android.view.View)(_switch.getObject()),_base.getLeft(),_base.getTop(),_base.getWidth(),_base.getHeight());
_base.RemoveView();
_switch.setTag(_base.getTag());
return "";
}
/**
 * This getter and the getters and setters below call the Switch method of the same name through
 * _joswitch, so they depend on _initialize having wrapped the view.
 */
public boolean  _getchecked() throws Exception{
return BA.ObjectToBoolean(_joswitch.RunMethod("isChecked",
(Object[]) anywheresoftware.b4a.keywords.Common.Null));
}
public boolean  _getenabled() throws Exception{
return BA.ObjectToBoolean(_joswitch.RunMethod("isEnabled",
(Object[]) anywheresoftware.b4a.keywords.Common.Null));
}
public String  _gettextoff() throws Exception{
return BA.ObjectToString(_joswitch.RunMethod("getTextOff",
(Object[]) anywheresoftware.b4a.keywords.Common.Null));
}
public String  _gettexton() throws Exception{
return BA.ObjectToString(_joswitch.RunMethod("getTextOn",
(Object[]) anywheresoftware.b4a.keywords.Common.Null));
}
/**
 * Order matters: innerInitialize resets every field, so the callback and event name are stored
 * after it, and _joswitch can only wrap the view once _createswitch has made it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
_switch = _createswitch();
_joswitch = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _switch.getObject());
return "";
}
public String  _setchecked(boolean _value) throws Exception{
_joswitch.RunMethod("setChecked",
new Object[]{(Object)(_value)});
return "";
}
public String  _setenabled(boolean _value) throws Exception{
_joswitch.RunMethod("setEnabled",
new Object[]{(Object)(_value)});
return "";
}
public String  _settextoff(String _value) throws Exception{
_joswitch.RunMethod("setTextOff",
new Object[]{(Object)(_value)});
return "";
}
public String  _settexton(String _value) throws Exception{
_joswitch.RunMethod("setTextOn",
new Object[]{(Object)(_value)});
return "";
}
public String  _switch_checkedchange(boolean _checked) throws Exception{
// Raises <eventname>_CheckedChange on the callback with the new state; for an event name of "sw1"
// the target sub is sw1_CheckedChange.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_eventname+"_CheckedChange",(Object)(_checked));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then always answers SubNotFound; no sub is dispatched here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
