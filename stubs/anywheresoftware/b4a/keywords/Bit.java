// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.Bit: bitwise helpers.
package anywheresoftware.b4a.keywords;

public class Bit {

    /** Lower-case hex digits of value, without leading zeros. */
    public static String ToHexString(int value) {
        return Integer.toHexString(value);
    }
}
