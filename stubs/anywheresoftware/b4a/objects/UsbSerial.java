// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.UsbSerial: a serial
// link over an attached USB device (android.hardware.usb), its bulk endpoints read and written through
// streams. A device number is the 1-based position of the device among the attached ones.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UsbSerial {
    private static final int TIMEOUT = 5000;
    private int vendorId, productId;
    private Port port;

    private static UsbManager manager() {
        return (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    /** The attached device at 1-based position number, or null. */
    private static UsbDevice device(int number) {
        ArrayList<UsbDevice> list = new ArrayList<UsbDevice>(manager().getDeviceList().values());
        return number >= 1 && number <= list.size() ? list.get(number - 1) : null;
    }

    /** Open then takes only the device with these ids. */
    public void SetCustomDevice(int protocol, int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    /** 1 when a device is attached at that number, else 0. */
    public int UsbPresent(int device) {
        return device(device) == null ? 0 : 1;
    }

    public boolean HasPermission(int device) {
        UsbDevice d = device(device);
        return d != null && manager().hasPermission(d);
    }

    /** Asks the user for access to the device; the answer is not waited for. */
    public void RequestPermission(int device) {
        UsbDevice d = device(device);
        if (d == null)
            return;
        Context c = BA.applicationContext;
        Intent i = new Intent(c.getPackageName() + ".USB_PERMISSION").setPackage(c.getPackageName());
        manager().requestPermission(d, PendingIntent.getBroadcast(c, 0, i, PendingIntent.FLAG_IMMUTABLE));
    }

    /** The device's names and serial, one "Label : value" line each, then its interfaces. */
    public String DeviceInfo(int device) {
        UsbDevice d = device(device);
        if (d == null)
            return "";
        StringBuilder sb = new StringBuilder();
        sb.append("Manufacturer : ").append(orNotAvailable(d, 0)).append('\n');
        sb.append("Product : ").append(orNotAvailable(d, 1)).append('\n');
        sb.append("Serial : ").append(orNotAvailable(d, 2)).append('\n');
        for (int i = 0; i < d.getInterfaceCount(); i++)
            sb.append("Interface #").append(i).append(" : ").append(d.getInterface(i)).append('\n');
        return sb.toString();
    }

    private static String orNotAvailable(UsbDevice d, int which) {
        String s;
        try {
            s = which == 0 ? d.getManufacturerName() : which == 1 ? d.getProductName() : d.getSerialNumber();
        } catch (RuntimeException e) {
            s = null; // the serial needs the device permission
        }
        return s == null || s.length() == 0 ? "not available" : s;
    }

    /**
     * Opens the device (the custom device only, when one is set) and claims the interface holding its
     * bulk endpoints. Returns the device number, or 0 when it can't be opened.
     */
    public int Open(BA ba, int baudRate, int device) {
        Close();
        UsbDevice d = device(device);
        if (d == null || !manager().hasPermission(d))
            return 0;
        if (vendorId != 0 && (d.getVendorId() != vendorId || d.getProductId() != productId))
            return 0;
        for (int i = 0; i < d.getInterfaceCount(); i++) {
            UsbInterface intf = d.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int k = 0; k < intf.getEndpointCount(); k++) {
                UsbEndpoint e = intf.getEndpoint(k);
                if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (e.getDirection() == UsbConstants.USB_DIR_OUT)
                    bulkOut = e;
                else
                    bulkIn = e;
            }
            if (bulkOut == null)
                continue;
            UsbDeviceConnection c = manager().openDevice(d);
            if (c == null)
                return 0;
            if (!c.claimInterface(intf, true)) {
                c.close();
                return 0;
            }
            port = new Port(c, intf, bulkIn, bulkOut);
            return device;
        }
        return 0;
    }

    /** Reads the bulk IN endpoint; with none, it waits until closed and ends. */
    public InputStream GetInputStream() {
        final Port p = port;
        return new InputStream() {
            private volatile boolean done;

            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                while (!p.closed && !done) {
                    if (p.in == null) {
                        synchronized (p) {
                            try {
                                if (!p.closed && !done)
                                    p.wait();
                            } catch (InterruptedException e) {
                                throw new IOException(e);
                            }
                        }
                        continue;
                    }
                    int n = p.connection.bulkTransfer(p.in, b, off, Math.min(len, p.in.getMaxPacketSize()), 200);
                    if (n > 0)
                        return n;
                }
                return -1;
            }

            public void close() {
                done = true;
                synchronized (p) {
                    p.notifyAll();
                }
            }
        };
    }

    /** Writes through the bulk OUT endpoint, a packet at a time. */
    public OutputStream GetOutputStream() {
        final Port p = port;
        return new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                while (len > 0) {
                    if (p.closed)
                        throw new IOException("USB device closed");
                    int n = p.connection.bulkTransfer(p.out, b, off, Math.min(len, p.out.getMaxPacketSize()), TIMEOUT);
                    if (n < 0)
                        throw new IOException("USB transfer failed");
                    off += n;
                    len -= n;
                }
            }
        };
    }

    /** Releases the device; harmless when none is open. */
    public void Close() {
        Port p = port;
        port = null;
        if (p == null)
            return;
        synchronized (p) {
            p.closed = true;
            p.notifyAll();
        }
        p.connection.releaseInterface(p.intf);
        p.connection.close();
    }

    /** An opened device: its connection, the claimed interface and its bulk endpoints. */
    private static final class Port {
        final UsbDeviceConnection connection;
        final UsbInterface intf;
        final UsbEndpoint in, out;
        volatile boolean closed;

        Port(UsbDeviceConnection connection, UsbInterface intf, UsbEndpoint in, UsbEndpoint out) {
            this.connection = connection;
            this.intf = intf;
            this.in = in;
            this.out = out;
        }
    }
}
