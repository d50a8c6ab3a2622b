// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.usb.UsbManagerWrapper:
// the USB host's devices, their permissions and opening them (android.hardware.usb).
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Collection;

public class UsbManagerWrapper extends AbsObjectWrapper<UsbManager> {
    public void Initialize() {
        setObject((UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE));
    }

    /** The attached devices, in the order of the device list (UsbSerial numbers them the same way). */
    public UsbDeviceWrapper[] GetDevices() {
        Collection<UsbDevice> list = getObject().getDeviceList().values();
        UsbDeviceWrapper[] devices = new UsbDeviceWrapper[list.size()];
        int i = 0;
        for (UsbDevice d : list) {
            devices[i] = new UsbDeviceWrapper();
            devices[i++].setObject(d);
        }
        return devices;
    }

    public boolean HasPermission(Object device) {
        return getObject().hasPermission((UsbDevice) device);
    }

    /** Shows the system's permission dialog for the device. */
    public void RequestPermission(Object device) {
        Intent intent = new Intent(BA.applicationContext.getPackageName() + ".USB_PERMISSION");
        intent.setPackage(BA.applicationContext.getPackageName());
        getObject().requestPermission((UsbDevice) device,
                PendingIntent.getBroadcast(BA.applicationContext, 0, intent, PendingIntent.FLAG_MUTABLE));
    }

    /** Opens the device and claims the interface; null when the device cannot be opened. */
    public UsbDeviceConnectionWrapper OpenDevice(Object device, Object usbInterface, boolean force) {
        UsbDeviceConnection c = getObject().openDevice((UsbDevice) device);
        if (c == null)
            return null;
        c.claimInterface((UsbInterface) usbInterface, force);
        UsbDeviceConnectionWrapper w = new UsbDeviceConnectionWrapper();
        w.connection = c;
        return w;
    }

    public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
        public UsbInterface GetInterface(int index) {
            return getObject().getInterface(index);
        }

        public int getInterfaceCount() {
            return getObject().getInterfaceCount();
        }

        public int getProductId() {
            return getObject().getProductId();
        }

        public int getVendorId() {
            return getObject().getVendorId();
        }
    }

    public static class UsbInterfaceWrapper extends AbsObjectWrapper<UsbInterface> {
        public int getInterfaceClass() {
            return getObject().getInterfaceClass();
        }
    }
}
