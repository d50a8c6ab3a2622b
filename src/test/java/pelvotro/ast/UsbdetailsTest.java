/*
 * Checks usbdetails' text for USB class codes, endpoint types and directions, and its hex
 * formatting, with no USB device involved.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** usbdetails names USB classes, endpoint types and directions. */
@RunWith(RobolectricTestRunner.class)
public class UsbdetailsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void namesAndHex() throws Exception {
        assertEquals("USB_CLASS_PRINTER (printer)", usbdetails._usb_class(null, 7));
        assertEquals("USB_CLASS_VENDOR_SPEC (vendor specific)", usbdetails._usb_class(null, 0xFF));
        // An unknown class gives Spanish text with the code in decimal.
        assertEquals("CLASE DESCONOCIDA 4", usbdetails._usb_class(null, 4));
        assertEquals("USB_ENDPOINT_XFER_BULK (bulk)", usbdetails._usb_endpointtype(null, 2));
        // An unknown type shows its code as uppercase hex with an 'h' suffix: 26 gives "1Ah", and
        // 255 gives "FFh".
        assertEquals("Unknown end point type 1Ah", usbdetails._usb_endpointtype(null, 26));
        assertEquals("FFh", usbdetails._tohex(null, 255));
        assertEquals("Out", usbdetails._usb_endpointdirection(null, 0));
        // Bit 0x80 set means In, clear means Out.
        assertEquals("In", usbdetails._usb_endpointdirection(null, 0x80));
    }
}
