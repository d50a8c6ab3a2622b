// Stand-in, in this project, for the B4A library class njdude.charcounter.sample.charcounter: a small
// label beside an EditText showing how many characters are left of its maximum.
package njdude.charcounter.sample;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class charcounter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built once per instance. htSubs is shared by every instance and loaded only by the
        // first.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "njdude.charcounter.sample.charcounter");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals is raised on every call, so initializing again replaces the label and
        // resets _max, _down and _suffix.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.objects.LabelWrapper  _lblcount = null;
public anywheresoftware.b4a.objects.EditTextWrapper  _edit = null;
public int  _max = 0;
public boolean  _down = false;
public String  _suffix = "";
public String  _class_globals() throws Exception{
_lblcount = new anywheresoftware.b4a.objects.LabelWrapper();
_max = 0;
_down = true;
_suffix = "";
return "";
}
/**
 * _direction "D" shows the characters left, any other the characters typed; _side "L" puts the label
 * at the field's left, any other at its right; _suffix follows the number.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parent,anywheresoftware.b4a.objects.EditTextWrapper _edit1,int _max1,String _direction,String _side,String _suffix1) throws Exception{
int _w = 0;
innerInitialize(_ba);
_edit = _edit1;
_max = _max1;
_down = _direction.equals("D");
_suffix = _suffix1;
// The label is 30 dip wide and 20 dip high, level with the field's top.
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_lblcount.Initialize(ba,"");
_lblcount.setTextSize((float) (10));
_lblcount.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (192),(int) (192),(int) (192)));
_lblcount.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The label stays hidden until _setvisible(true).
_lblcount.setVisible(anywheresoftware.b4a.keywords.Common.False);
// On the left the label ends at the field's left edge. For example, with a field at left 100 and
// 30 dip = 45 px, the label starts at 55.
if (_side.equals("L")) { 
_parent.AddView((android.view.View)(_lblcount.getObject()),(int) (_edit.getLeft()-_w),_edit.getTop(),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 }else {
_parent.AddView((android.view.View)(_lblcount.getObject()),(int) (_edit.getLeft()+_edit.getWidth()),_edit.getTop(),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 };
_refresh();
return "";
}
public String  _refresh() throws Exception{
int _len = 0;
// Example: with _max 40, 12 characters typed and suffix " left", "D" shows "28 left" and any other
// direction shows "12 left".
_len = _edit.getText().length();
if (_down) { 
_lblcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_max-_len)+_suffix));
 }else {
_lblcount.setText(BA.ObjectToCharSequence(BA.NumberToString(_len)+_suffix));
 };
return "";
}
public String  _setvisible(boolean _visible) throws Exception{
_lblcount.setVisible(_visible);
return "";
}
/**
 * Called from the field's TextChanged: a text longer than the maximum is refused (the old one is put
 * back, which raises TextChanged again), then the count is refreshed.
 */
public String  _update(String _old,String _new) throws Exception{
// A text of exactly _max characters is kept. After a refusal the cursor goes to the end of the
// restored text.
if (_new.length()>_max) { 
_edit.setText(BA.ObjectToCharSequence(_old));
_edit.getObject().setSelection(_old.length());
 };
_refresh();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
