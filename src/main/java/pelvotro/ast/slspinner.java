package pelvotro.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Drop-down list control: a label showing the selected item and, under it, a list of the items that
 * _togglelist opens and closes. A click on an item selects it, closes the list and raises
 * eventname_ItemClick(position, value) on the callback; a click on the label while the list is open
 * closes it and raises eventname_BackClick.
 */
public class slspinner extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "pelvotro.ast.slspinner");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called by reflection; otherwise it is raised as a sub.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", pelvotro.ast.slspinner.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String  _eventname = "";
public Object  _callback = null;
public anywheresoftware.b4a.objects.ActivityWrapper  _act = null;
public anywheresoftware.b4a.objects.PanelWrapper  _parent = null;
public anywheresoftware.b4a.objects.LabelWrapper  _lbl = null;
public anywheresoftware.b4a.objects.PanelWrapper  _pnllist = null;
public anywheresoftware.b4a.objects.collections.List  _items = null;
public int  _selected = 0;
public boolean  _listopen = false;
public int  _width = 0;
public int  _height = 0;
public int  _listcolor = 0;
public int  _listbordersize = 0;
public int  _dropdowntextcolor = 0;
public float  _textsize = 0f;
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
public String  _add(String _item) throws Exception{
_items.Add((Object)(_item));
return "";
}
public String  _addall(anywheresoftware.b4a.objects.collections.List _lst) throws Exception{
int _i = 0;
{
final int step1 = 1;
// With an empty list the limit is -1 and nothing is added.
final int limit1 = (int) (_lst.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_items.Add(_lst.Get(_i));
 }
};
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_pnllist = new anywheresoftware.b4a.objects.PanelWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
// -1 means nothing is selected, and _getselecteditem then returns "".
_selected = (int) (-1);
_listopen = anywheresoftware.b4a.keywords.Common.False;
_width = 0;
_height = 0;
_listcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0));
_listbordersize = 0;
_dropdowntextcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255));
_textsize = (float) (16);
return "";
}
/**
 * Empties the list; nothing is selected then and the label shows no text.
 */
public String  _clear() throws Exception{
// The list is closed before clearing, so no rows of old items stay on screen.
_oculta();
_items.Clear();
_selected = (int) (-1);
_lbl.setText(BA.ObjectToCharSequence(""));
return "";
}
public String  _getselecteditem() throws Exception{
if (_selected<0) { 
return "";};
return BA.ObjectToString(_items.Get(_selected));
}
public int  _getsize() throws Exception{
return _items.getSize();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
_items.Initialize();
return "";
}
/**
 * The tag of the item label is its position.
 */
public String  _item_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _it = null;
_it = new anywheresoftware.b4a.objects.LabelWrapper();
_it = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_selected = (int)(BA.ObjectToNumber(_it.getTag()));
_lbl.setText(BA.ObjectToCharSequence(_items.Get(_selected)));
_oculta();
// The callback receives the zero-based position and the item itself.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_eventname+"_ItemClick",(Object)(_selected),_items.Get(_selected));
return "";
}
/**
 * A click on the label opens the list, or closes it and raises BackClick when it is open.
 */
public String  _lbl_click() throws Exception{
if (_listopen) { 
_oculta();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_eventname+"_BackClick");
 }else {
_togglelist();
 };
return "";
}
/**
 * Closes the list without raising an event.
 */
public String  _oculta() throws Exception{
if (_listopen) { 
_pnllist.RemoveView();
_listopen = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Puts the view on the panel given to _setup when it is initialized, else on the activity.
 */
public String  _addtoparent(android.view.View _v,int _left,int _top,int _w,int _h) throws Exception{
// _setup must run first, since it sets both _parent and _act.
if (_parent.IsInitialized()) { 
_parent.AddView(_v,_left,_top,_w,_h);
 }else {
_act.AddView(_v,_left,_top,_w,_h);
 };
return "";
}
public String  _setdropdowntextcolor(int _color) throws Exception{
_dropdowntextcolor = _color;
return "";
}
public String  _setleft(int _left) throws Exception{
_lbl.setLeft(_left);
return "";
}
/**
 * The border is the gap left between the rows of the list.
 */
public String  _setlistbordersize(int _size) throws Exception{
_listbordersize = _size;
return "";
}
public String  _setlistcolor(int _color) throws Exception{
_listcolor = _color;
return "";
}
public String  _settextcolor(int _color) throws Exception{
_lbl.setTextColor(_color);
return "";
}
public String  _settextsize(float _size) throws Exception{
_textsize = _size;
_lbl.setTextSize(_size);
return "";
}
public String  _settop(int _top) throws Exception{
_lbl.setTop(_top);
return "";
}
/**
 * Places the label of the selected item; each row of the list takes the label's size.
 */
public String  _setup(anywheresoftware.b4a.objects.ActivityWrapper _activity,anywheresoftware.b4a.objects.PanelWrapper _panel,int _left,int _top,int _w,int _h) throws Exception{
_act = _activity;
_parent = _panel;
_width = _w;
_height = _h;
// The "lbl" prefix routes the label's clicks to _lbl_click.
_lbl.Initialize(ba,"lbl");
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_lbl.setTextSize(_textsize);
_addtoparent((android.view.View)(_lbl.getObject()),_left,_top,_w,_h);
return "";
}
public String  _setvisible(boolean _visible) throws Exception{
_lbl.setVisible(_visible);
return "";
}
/**
 * Opens the list of the items under the label, or closes it when open. The list is built anew each
 * time, so it shows the items as they are now.
 */
public String  _togglelist() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _it = null;
int _i = 0;
int _rowh = 0;
if (_listopen) { 
_oculta();
return "";
 };
// Example: with a height of 40 and a border of 2, rows are 42 apart, leaving a gap of 2.
_rowh = (int) (_height+_listbordersize);
// A new panel is made on every opening, so nothing of the previous list is reused.
_pnllist.Initialize(ba,"");
_pnllist.setColor(_listcolor);
{
final int step8 = 1;
final int limit8 = (int) (_items.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_it = new anywheresoftware.b4a.objects.LabelWrapper();
// Every row shares the "item" event, so _item_click tells rows apart by Sender and tag.
_it.Initialize(ba,"item");
_it.setText(BA.ObjectToCharSequence(_items.Get(_i)));
_it.setTextColor(_dropdowntextcolor);
_it.setTextSize(_textsize);
_it.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_it.setTag((Object)(_i));
_pnllist.AddView((android.view.View)(_it.getObject()),(int) (0),(int) (_i*_rowh),_width,_height);
 }
};
// The list sits right below the label, at its current left. Its height is items times rowh: 3
// items of 42 make 126.
_addtoparent((android.view.View)(_pnllist.getObject()),_lbl.getLeft(),(int) (_lbl.getTop()+_height),_width,(int) (_items.getSize()*_rowh));
_listopen = anywheresoftware.b4a.keywords.Common.True;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
