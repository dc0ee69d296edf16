/*
 * Opens a file after a 100 ms pause by passing it, as a one-element list, to DaltaNix.dropFiles.
 * The path travels in the thread name.
 */
package app.player;

import java.io.File;
import java.util.ArrayList;

import org.daltanix.main.DaltaNix;

final class FileLoadThread extends Thread {
    
    FileLoadThread(PlayerEventHandler eventHandler) {
    }
    
    public final void run() {
        try {
            sleep(100L);
        } catch (InterruptedException interruptedException) {}
        System.out.println("[Player] need-to-load-file ===> " + this.getName());
        ArrayList list = new ArrayList(1);
        list.add(new File(this.getName()));
        DaltaNix.getInstance().dropFiles(list.iterator());
    }
}
