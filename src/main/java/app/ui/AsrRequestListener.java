/*
 * Starts an ASR upload for the current source and closes the debug dialog. The source's hash
 * becomes the JSON "mid", and "afile" points at an .ogg of that name under the "asr" temp path. An
 * AsrUploadTask carries the JSON and runs on a new UploadThread, so the click returns at once. A
 * project source must be loaded, since getHash is called on it directly.
 */
package app.ui;

import com.google.gson.JsonObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.AppUtils;
import app.transcode.UploadThread;
import org.daltanix.main.ProjectState;

final class AsrRequestListener implements ActionListener{
    private DebugToolDialog frame;
    
    AsrRequestListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // mid, afile
        String mid = ProjectState.getInstance().getSource().getHash();
        // build json
        JsonObject jo = new JsonObject();
        jo.addProperty("mid", mid);
        jo.addProperty("afile", AppUtils.getTempPath("asr", mid + ".ogg"));
        jo.addProperty("skipaf", false);
        // The JSON is set before the thread starts because the task's run method reads it and
        // would find nothing otherwise.
        AsrUploadTask task = new AsrUploadTask(this);
        task.setJson(jo);
        UploadThread thread = new UploadThread(task);
        thread.start();
        // close dialog
        frame.dispose();
    }
}
