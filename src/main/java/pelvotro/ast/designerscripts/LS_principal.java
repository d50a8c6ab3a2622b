/*
 * Scales a designer layout's views: it sets a scale rate of 0.3, then applies scaling to every
 * view in the passed map.
 */
package pelvotro.ast.designerscripts;

import android.view.View;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_principal 
{
 public static void LS_general(anywheresoftware.b4a.BA ba, View rootPanel ,anywheresoftware.b4a.keywords.LayoutValues layoutValues,
     Map customParameters,
     Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewWrapper,
     int previousDesignWidth, int previousDesignHeight,
     float previousScale) throws Exception
{
// Set before scaleAll so that call scales with this rate.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(viewWrapper);

}
}
