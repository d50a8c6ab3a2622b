// Stand-in, in this project, for the B4A library class
// anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper: an open USB device.
package anywheresoftware.b4a.objects.usb;

import android.hardware.usb.UsbDeviceConnection;

public class UsbDeviceConnectionWrapper {
    /** The android connection (read by name through Reflection). */
    public UsbDeviceConnection connection;

    /** Nothing listens here (no endpoint is read in the background), so there is nothing to stop. */
    public void StopListening() {
    }

    public void CloseSynchronous() {
        connection.close();
    }
}
