// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.randomaccessfile.AsyncStreams:
// reads and writes a pair of streams on two threads; raises <event>_NewData(bytes), <event>_Error and
// <event>_Terminated on the main thread; Write queues the bytes for the writer.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncStreams {
    private Link link;

    /** Starts a fresh reader and writer on the streams (either may be null). */
    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        link = new Link(ba, in, out, eventName.toLowerCase(BA.cul));
    }

    public boolean IsInitialized() {
        return link != null;
    }

    /** Queues the bytes for the writer thread; fails once writing has failed. */
    public boolean Write(byte[] buffer) {
        if (link == null || link.out == null || link.broken)
            throw new IllegalStateException("AsyncStreams cannot write.");
        // This queue has no size limit, so Write here never returns false; the B4A class returns
        // false when its queue is full.
        link.pending.incrementAndGet();
        link.queue.add(buffer);
        return true;
    }

    /** The writes not yet written out, the one being written included. */
    public int getOutputQueueSize() {
        return link == null ? 0 : link.pending.get();
    }

    /** Stops both threads and closes the streams; what is still queued is dropped. */
    public void Close() {
        Link l = link;
        link = null;
        if (l != null)
            l.close();
    }

    private final class Link {
        final BA ba;
        final InputStream in;
        final OutputStream out;
        final String event;
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
        final AtomicInteger pending = new AtomicInteger();
        volatile boolean closed, broken;
        Thread reader, writer;

        Link(BA ba, InputStream in, OutputStream out, String event) {
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.event = event;
            if (in != null) {
                reader = new Thread(new Runnable() {
                    public void run() {
                        read();
                    }
                }, "asyncstreams-reader");
                reader.setDaemon(true);
                reader.start();
            }
            if (out != null) {
                writer = new Thread(new Runnable() {
                    public void run() {
                        write();
                    }
                }, "asyncstreams-writer");
                writer.setDaemon(true);
                writer.start();
            }
        }

        void read() {
            byte[] buf = new byte[8192];
            try {
                while (!closed) {
                    int n = in.read(buf);
                    if (n < 0) {
                        raise("_terminated", new Object[0]);
                        return;
                    }
                    if (n > 0)
                        raise("_newdata", new Object[] {Arrays.copyOf(buf, n)});
                }
            } catch (IOException e) {
                fail(e);
            }
        }

        void write() {
            try {
                while (!closed) {
                    byte[] data = queue.take();
                    out.write(data);
                    out.flush();
                    pending.decrementAndGet();
                }
            } catch (InterruptedException e) {
                // closed
            } catch (IOException e) {
                broken = true;
                queue.clear();
                pending.set(0);
                fail(e);
            }
        }

        private void fail(IOException e) {
            if (closed)
                return;
            ba.setLastException(e);
            raise("_error", new Object[0]);
        }

        private void raise(String name, Object[] args) {
            if (!closed)
                ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, event + name, false, args);
        }

        void close() {
            closed = true;
            queue.clear();
            pending.set(0);
            if (writer != null)
                writer.interrupt();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                // nothing more to do
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
