/*
 * Daemon thread that reads an InputStream to its end and then closes it. In logging mode each line
 * is decoded as UTF-8 and echoed to System.err, and an end message goes to System.out. Otherwise
 * the bytes are read in 32-byte chunks and discarded. A null stream makes run return at once; an
 * IOException is printed and ends the thread without closing the stream.
 */
package app.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class StreamPump extends Thread {

    private InputStream stream;
    private boolean logStderr = false;

    public StreamPump(InputStream stream) {
        // Daemon status has to be set before start, and it keeps this thread from holding the JVM
        // open.
        this.setDaemon(true);
        this.stream = stream;
    }

    public StreamPump(InputStream stream, boolean logStderr) {
        this(stream);
        this.logStderr = true;
    }

    @Override
    public final void run() {
        if (stream != null) {
            if (logStderr) {
                try {
                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(reader);

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        System.err.println(line);
                    }

                    stream.close();
                    System.out.println("[FFMPEG] output end");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                byte[] buffer = new byte[32];

                try {
                    while (stream.read(buffer) != -1) ;

                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
