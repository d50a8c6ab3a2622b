// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.LayoutBuilder: it
// loads a layout from the assets (a JSON list of views: name, type, parent, left, top, width and
// height in dip, text, event), binds each view to the module's field "_" + lower-case name, runs the
// layout's designer script, then lets custom views (class modules) take their base panel.
package anywheresoftware.b4a.keywords;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * loadLayout creates the listed views in their order, so a parent panel must come before its
 * children, whose parent lookup would otherwise fail. A type containing a dot becomes a panel
 * whose class is built and _initialize'd at once, while its _designercreateview call waits until
 * LS_general has run. The views go, in order, into a LinkedHashMap passed to the script. scaleAll
 * uses the rate last given to setScaleRate.
 */
public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's position, size and text size by 1 + rate * ((100%x + 100%y) / (320dip + 480dip) - 1). */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / (800 * dm.density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) Math.round(w.getLeft() * scale));
            w.setTop((int) Math.round(w.getTop() * scale));
            w.setWidth((int) Math.round(w.getWidth() * scale));
            w.setHeight((int) Math.round(w.getHeight() * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    public static void loadLayout(String name, BA ba, ViewGroup root) throws Exception {
        InputStream in = ba.context.getAssets().open(name + ".json");
        JSONArray list = new JSONArray(new String(readAll(in), "UTF-8"));
        in.close();
        Class<?> module = Class.forName(ba.className);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        HashMap<String, ViewGroup> parents = new HashMap<String, ViewGroup>();
        ArrayList<Object[]> custom = new ArrayList<Object[]>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            String key = v.getString("name").toLowerCase(BA.cul);
            String type = v.getString("type");
            String event = v.optString("event", v.getString("name"));
            ViewWrapper<?> w;
            Object custom1 = null;
            if (type.equals("Panel") || type.indexOf('.') > 0) {
                PanelWrapper p = new PanelWrapper();
                p.Initialize(ba, event);
                parents.put(key, p.getObject());
                w = p;
                if (type.indexOf('.') > 0) {
                    custom1 = Class.forName(type).getDeclaredConstructor().newInstance();
                    custom1.getClass().getMethod("_initialize", BA.class, Object.class, String.class)
                            .invoke(custom1, ba, module, event);
                }
            } else if (type.equals("Label")) {
                w = init(new LabelWrapper(), ba, event);
            } else if (type.equals("EditText")) {
                w = init(new EditTextWrapper(), ba, event);
            } else {
                w = init(new ButtonWrapper(), ba, event);
            }
            if (w.getObject() instanceof TextView)
                ((TextView) w.getObject()).setText(v.optString("text", ""));
            String parent = v.optString("parent", "").toLowerCase(BA.cul);
            (parent.length() == 0 ? root : parents.get(parent)).addView(w.getObject(),
                    new anywheresoftware.b4a.BALayout.LayoutParams(dip(v, "left"), dip(v, "top"), dip(v, "width"),
                            dip(v, "height")));
            views.put(key, new ViewWrapperAndAnchor(w));
            if (custom1 != null)
                custom.add(new Object[] {custom1, w, v.optString("text", "")});
            bind(module, key, custom1 != null ? custom1 : w);
        }
        Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + name)
                .getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class,
                        java.util.Map.class, int.class, int.class, float.class)
                .invoke(null, ba, root, null, new HashMap<String, Object>(), views, 0, 0, 1f);
        for (Object[] c : custom) {
            LabelWrapper lbl = new LabelWrapper();
            lbl.Initialize(ba, "");
            lbl.setText((String) c[2]);
            Map props = new Map();
            props.Initialize();
            c[0].getClass().getMethod("_designercreateview", PanelWrapper.class, LabelWrapper.class, Map.class)
                    .invoke(c[0], c[1], lbl, props);
        }
    }

    private static ViewWrapper<?> init(ViewWrapper<?> w, BA ba, String event) throws Exception {
        w.getClass().getMethod("Initialize", BA.class, String.class).invoke(w, ba, event);
        return w;
    }

    private static int dip(JSONObject v, String key) throws Exception {
        return Common.DipToCurrent(v.getInt(key));
    }

    private static void bind(Class<?> module, String key, Object value) throws Exception {
        try {
            Field f = module.getDeclaredField("_" + key);
            f.setAccessible(true);
            Object owner = null;
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                owner = module.getDeclaredField("mostCurrent").get(null);
            f.set(owner, value);
        } catch (NoSuchFieldException e) {
            // a view that the module does not name
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
