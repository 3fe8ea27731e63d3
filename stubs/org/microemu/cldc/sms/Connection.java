/*
 * STAND-IN for the SMS network and the bank's SMS centre (outside code, not part of the MIDlet).
 * It replaces MicroEmulator's empty WMA (JSR 120) connection, which sends nothing and receives nothing, with folders:
 * - a client connection (sms://+number:port) sends: each message becomes one file (first line "To: <address>", a
 *   blank line, then the text) in the outbox folder, and is printed on standard output;
 * - a server connection (sms://:port) receives: a text file put into the inbox folder (optional header lines
 *   "From: <number>" and "Port: <port>", a blank line, then the text; without headers the whole file is the text)
 *   is delivered with its sender address to the connection listening on that port (every listening connection if
 *   there is no Port line): notifyIncomingMessage on its listener, then receive() returns it. The file is then moved
 *   to <inbox>/done so it is delivered once. One trailing line break of the text is dropped.
 * Folders: system properties sms.outbox and sms.inbox (defaults ./sms-out and ./sms-in under the working folder).
 * It carries what it is given: no bank logic, no answers of its own. MicroEmulator's Connector finds this class by
 * name (org.microemu.cldc.<scheme>.Connection), so it must come before microemu-jsr-120 on the classpath.
 */
package org.microemu.cldc.sms;

import java.io.*;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import javax.wireless.messaging.*;
import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private static final Vector servers = new Vector();
    private static Thread poller;
    private static int sent;

    private String address;
    private String port;
    private MessageListener listener;
    private final Vector queue = new Vector();
    private boolean closed;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        String rest = name.substring("sms://".length());
        int colon = rest.indexOf(':');
        port = colon < 0 ? "" : rest.substring(colon + 1);
        if (colon == 0) {
            synchronized (servers) {
                servers.addElement(this);
                if (poller == null) {
                    poller = new Thread() {
                        public void run() { poll(); }
                    };
                    poller.setDaemon(true);
                    poller.start();
                }
            }
        }
        return this;
    }

    static File folder(String property, String def) {
        File f = new File(System.getProperty(property, def));
        f.mkdirs();
        return f;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String addr) {
        // The type is ignored, so every message is a text message, unlike JSR 120, which makes a
        // binary message for "binary" and throws IllegalArgumentException for any other type.
        return new Text(addr, null);
    }

    public int numberOfSegments(Message m) {
        // Always one segment whatever the length, unlike JSR 120, which counts the segments the
        // message needs and gives 0 when it cannot be sent.
        return 1;
    }

    public void send(Message m) throws IOException {
        String text = ((TextMessage) m).getPayloadText();
        File out;
        synchronized (servers) {
            out = new File(folder("sms.outbox", "sms-out"), System.currentTimeMillis() + "-" + (++sent) + ".txt");
        }
        Writer w = new OutputStreamWriter(new FileOutputStream(out), "UTF-8");
        w.write("To: " + m.getAddress() + "\n\n" + text);
        w.close();
        System.out.println("[sms stand-in] sent to " + m.getAddress() + ": " + text);
    }

    public synchronized Message receive() throws IOException {
        while (queue.isEmpty() && !closed) {
            try { wait(); } catch (InterruptedException e) { throw new InterruptedIOException(); }
        }
        if (queue.isEmpty()) throw new IOException("connection closed");
        Message m = (Message) queue.elementAt(0);
        queue.removeElementAt(0);
        return m;
    }

    public void setMessageListener(MessageListener l) {
        listener = l;
    }

    public synchronized void close() {
        closed = true;
        servers.removeElement(this);
        notifyAll();
    }

    private static void poll() {
        while (true) {
            File in = folder("sms.inbox", "sms-in");
            File[] files = in.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) deliver(files[i], in);
                }
            }
            try { Thread.sleep(300); } catch (InterruptedException e) { return; }
        }
    }

    private static void deliver(File f, File in) {
        try {
            Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8");
            StringBuffer sb = new StringBuffer();
            for (int c; (c = r.read()) >= 0; ) sb.append((char) c);
            r.close();
            String text = sb.toString(), from = "sms://unknown", port = null;
            while (text.startsWith("From:") || text.startsWith("Port:")) {
                int nl = text.indexOf('\n');
                String value = text.substring(5, nl < 0 ? text.length() : nl).trim();
                if (text.startsWith("From:")) from = "sms://" + value; else port = value;
                text = nl < 0 ? "" : text.substring(nl + 1);
                if (text.startsWith("\r\n") || text.startsWith("\n")) { text = text.substring(text.indexOf('\n') + 1); break; }
            }
            if (text.endsWith("\n")) text = text.substring(0, text.length() - (text.endsWith("\r\n") ? 2 : 1));
            Vector targets = new Vector();
            synchronized (servers) {
                for (int i = 0; i < servers.size(); i++) {
                    Connection c = (Connection) servers.elementAt(i);
                    if (port == null || port.equals(c.port)) targets.addElement(c);
                }
            }
            if (targets.isEmpty()) return;
            File done = new File(in, "done");
            done.mkdirs();
            f.renameTo(new File(done, f.getName()));
            for (int i = 0; i < targets.size(); i++) {
                Connection c = (Connection) targets.elementAt(i);
                synchronized (c) {
                    c.queue.addElement(new Text(from, text));
                    c.notifyAll();
                }
                if (c.listener != null) c.listener.notifyIncomingMessage(c);
            }
        } catch (IOException e) {
            System.out.println("[sms stand-in] cannot read " + f + ": " + e);
        }
    }

    /** A text message: the address, the text and the time it was made. */
    static class Text implements TextMessage {
        private String address, text;
        private final Date time = new Date();

        Text(String address, String text) { this.address = address; this.text = text; }
        public String getAddress() { return address; }
        public void setAddress(String a) { address = a; }
        public Date getTimestamp() { return time; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String t) { text = t; }
    }
}
