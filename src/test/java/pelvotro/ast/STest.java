/*
 * Exercises module s under Robolectric: number parsing, the 1-based substring and padding helpers,
 * the date conversions, the one-character-per-letter printer mapping, and the hex round trip of
 * _get. It also covers _get's failure path, which warns through a dialog and sets main's
 * registration flags.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** s: the string helpers, the printer's codes and the registration cipher. */
@RunWith(RobolectricTestRunner.class)
public class STest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        s._process_globals();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void valDropsCommasAndTrailingMarks() throws Exception {
        // Thousands commas are dropped and text after the number is ignored, so "1,234.5 EUR"
        // gives 1234.5. Text with no number, and null, give 0 instead of throwing.
        assertEquals(1234.5, s._val(null, "1,234.5 EUR"), 0);
        assertEquals(12, s._val(null, "12."), 0);
        assertEquals(0, s._val(null, "abc"), 0);
        assertEquals(0, s._val(null, null), 0);
    }

    @Test
    public void textHelpers() throws Exception {
        // _mid counts from 1, so start 3 with length 3 of "abcdef" takes "cde". Start 5 with
        // length 4 runs past the end and is cut to "ef"; _left likewise returns the whole string
        // for a length past its end.
        assertEquals("cde", s._mid(null, "abcdef", 3, 3));
        assertEquals("ef", s._mid(null, "abcdef", 5, 4));
        assertEquals("ab", s._left(null, "abc", 2));
        assertEquals("abc", s._left(null, "abc", 9));
        assertEquals("bc", s._right(null, "abc", 2));
        assertEquals(" ab", s._rtrim(null, " ab  "));
        assertEquals("   ", s._space(null, 3));
        assertEquals("xyxy", s._replicate(null, 2, "xy"));
        // '}' and '{' become 'Ñ' and 'ñ'.
        assertEquals("Ñandu y ñu", s._spanish(null, "}andu y {u"));
        // dd/MM/yyyy becomes yyyyMMdd. _camfec builds the same reordering as SQL over a column,
        // taking the year from position 7, the month from 4 and the day from 1.
        assertEquals("20231225", s._confec(null, "25/12/2023"));
        assertEquals("(substr(f,7,4) || substr(f,4,2) || substr(f,1,2))", s._camfec(null, "f"));
    }

    @Test
    public void mteGivesThePrintersCodes() throws Exception {
        String accented = "ñÑçÇ€£¥áéíóúàèìòùâêîôûäëïöüÁÉÍÓÚÄËÏÖÜÀÈÌÒÙÂÊÎÔÛ";
        int[] codes = {164, 165, 135, 128, 213, 156, 190, 160, 130, 161, 162, 163, 133, 138, 141, 149, 151, 131,
                136, 140, 147, 150, 132, 137, 139, 148, 129, 181, 144, 214, 224, 233, 142, 211, 216, 153, 154, 183,
                212, 222, 227, 235, 182, 210, 215, 226, 234};
        String printed = s._mte(null, "a" + accented + "Z");
        // The length check proves each accented character becomes exactly one character, and the
        // plain letters at both ends pass through unchanged.
        assertEquals(accented.length() + 2, printed.length());
        assertEquals("aZ", "" + printed.charAt(0) + printed.charAt(printed.length() - 1));
        for (int i = 0; i < codes.length; i++)
            assertEquals("code of " + accented.charAt(i), codes[i], printed.charAt(i + 1));
    }

    @Test
    public void getEncryptsToHexAndBack() throws Exception {
        // The fourth character comes out as a space, and short text is padded to 16 characters.
        assertEquals("Lic ", s._padstring(null, "Lic\u4e00").substring(0, 4));
        assertEquals(16, s._padstring(null, "Lic").length());
        String hex = s._get(null, "Licencia 123", 0, "clave123", false);
        // 32 hex digits are 16 bytes, the padded length; mode 0 encrypts, and mode 1 decrypts back
        // without the padding.
        assertTrue(hex, hex.matches("[0-9A-F]{32}"));
        assertEquals("Licencia 123", s._get(null, hex, 1, "clave123", false));
        assertEquals("", s._get(null, "", 0, "clave123", false));
    }

    @Test
    public void getOfUndecryptableTextWarnsAndMarksTheRegistration() throws Exception {
        Host.launchMain();
        // Both flags start false, so the assertion below proves that _get set them.
        main._proreg = false;
        main._proins = false;
        // Set up before _get is called because its warning dialog appears during that call.
        Host.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", s._get(main.mostCurrent.activityBA, "ABCD", 1, "clave123", true));
        assertTrue(main._proreg && main._proins);
        assertEquals("El sistema no puede verificar los datos del registro",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
