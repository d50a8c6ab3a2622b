// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.LayoutValues: the
// screen variant a designer script runs for (not used by the scripts here).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
