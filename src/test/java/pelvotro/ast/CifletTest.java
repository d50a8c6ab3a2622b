/*
 * Checks that ciflet writes numbers and amounts out in Spanish words: masculine and feminine
 * forms, scales from hundreds to billions, currency units with plurals, "de" and "con", negatives,
 * and errors returned as text. Before each test the process statics are reset through Host and
 * ciflet._process_globals runs, so the converter starts from fresh state.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ciflet spells numbers and amounts in Spanish words. */
@RunWith(RobolectricTestRunner.class)
public class CifletTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        ciflet._process_globals();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static String words(String number, boolean feminine) throws Exception {
        // Keeps every argument fixed except the number text and the gender flag, so the cases
        // below differ only in those two.
        return ciflet._convertirnumeroenletras(null, number, 2, "", "", feminine, false, "", "");
    }

    private static String euros(double amount) throws Exception {
        return ciflet._convertireurosenletras(null, amount, "euro", "centimo");
    }

    @Test
    public void numbersTakeGenderAndScale() throws Exception {
        // Each row gives the number, then the masculine and the feminine wording. For example
        // 21000 gives "veintiun mil", shortened before "mil", and "veintiuna mil" in the feminine,
        // while 1000000 gives "un millon" in both.
        String[][] cases = {
                {"0", "cero", "cero"}, {"1", "uno", "una"}, {"21", "veintiuno", "veintiuna"},
                {"45", "cuarenta y cinco", "cuarenta y cinco"}, {"31", "treinta y uno", "treinta y una"},
                {"100", "cien", "cien"}, {"101", "ciento uno", "ciento una"},
                {"250", "doscientos cincuenta", "doscientas cincuenta"}, {"1000", "mil", "mil"},
                {"21000", "veintiun mil", "veintiuna mil"}, {"200000", "doscientos mil", "doscientas mil"},
                {"1000000", "un millon", "un millon"}, {"1001000", "un millon mil", "un millon mil"},
                {"21500000", "veintiun millones quinientos mil", "veintiun millones quinientas mil"},
                {"1000000000", "mil millones", "mil millones"}, {"2000000000000", "dos billones", "dos billones"}};
        for (String[] c : cases) {
            // The ".00" makes the whole string the integer part with a zero fraction, which adds
            // no "con" clause.
            assertEquals(c[1], words(c[0] + ".00", false));
            assertEquals(c[2], words(c[0] + ".00", true));
        }
        // without a separator the whole text is the integer part; commas and other marks are dropped
        assertEquals("doce", words("12", false));
        // The comma is dropped and the dot splits off the fraction; the single digit 5 reads as
        // "cincuenta", so the fraction is taken as two digits (.5 reads as 50).
        assertEquals("mil doscientos treinta y cuatro con cincuenta", words("1,234.5", false));
    }

    @Test
    public void amountsTakeUnitsPluralsDeAndCon() throws Exception {
        assertEquals("un euro", euros(1));
        assertEquals("veintiun euros con un centimo", euros(21.01));
        // An exact count of millions takes "de" before the unit, while 1500000 below ends in "mil"
        // and takes none.
        assertEquals("un millon de euros", euros(1000000));
        assertEquals("tres millones de euros con cincuenta centimos", euros(3000000.5));
        assertEquals("un millon quinientos mil euros", euros(1500000));
        assertEquals("cero euros con noventa y nueve centimos", euros(0.99));
        // a feminine unit and a given plural
        assertEquals("una peseta", ciflet._convertirnumeroenletras(null, "1.00", 2, "peseta", "", true, false, "", ""));
        assertEquals("dos dolares con cinco centavos",
                ciflet._convertirnumeroenletras(null, "2.05", 2, "dolar", "centavo", false, false, "dolares", ""));
    }

    @Test
    public void negativesSayMenosExceptZero() throws Exception {
        assertEquals("menos cinco euros con veinticinco centimos", euros(-5.25));
        // -0.001 comes out as zero, and zero is written without "menos".
        assertEquals("cero euros", euros(-0.001));
    }

    @Test
    public void errorsComeBackAsText() throws Exception {
        assertEquals("ERROR: No hay ningun numero", ciflet._convertircifrasenletras(null, "  ", "M", ""));
        assertEquals("ERROR: Uno de los caracteres no es una cifra decimal",
                ciflet._convertircifrasenletras(null, "12a", "M", ""));
        // 127 digits is one more than the 126 allowed.
        String tooBig = s._replicate(null, 127, "1");
        assertEquals("ERROR: El numero es demasiado grande ya que tiene mas de 126 cifras", words(tooBig + ".00", false));
        String minus = "ERROR: Simbolo negativo incorrecto o demasiados simbolos negativos";
        // A minus sign inside the number and a doubled leading minus give the same error.
        assertEquals(minus, words("12-3.00", false));
        assertEquals(minus, words("--3.00", false));
        assertEquals("ERROR: Demasiadas comas decimales", words("1.2.3", false));
    }
}
