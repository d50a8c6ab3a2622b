/*
 * Checks that im writes a printer document into TempM6C under the document number, with each piece
 * of text placed at a column and a line ended on request. It also checks that closing with true
 * deletes the file. im reads and writes main's statics, so the test sets them before each _open.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anywheresoftware.b4a.objects.streams.File;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** im writes a document for the printer in TempM6C, one line at a time, text placed at columns. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void printsAtColumnsSkipsPrinterLinesAndCloseTrueDeletes() throws Exception {
        // im writes through main's shared writer and line buffer, so both are set fresh here.
        main._twimpresora = new File.TextWriterWrapper();
        main._im_linea = "";
        main._nodocumento = "ticket1";
        main._norima = "Impresora=(2)";
        im._open(null);
        im._print(null, 5, "hola", false);
        im._print(null, 10, "mundo", true);
        im._print(null, 0, "total", true);
        im._close(null, false);
        java.io.File doc = new java.io.File(File.getDirRootExternal() + "/TempM6C", "ticket1");
        // Column 5 gives four leading spaces ("    hola", 8 characters), and "mundo" at column 10
        // follows one space. The line ends after "mundo", so "total" at column 0 starts the second
        // line.
        assertEquals(Arrays.asList("    hola mundo", "total"), Files.readAllLines(doc.toPath()));

        main._norima = "Cocina";
        im._open(null);
        // Closing with true removes the document it wrote.
        im._close(null, true);
        assertFalse(doc.exists());
    }
}
