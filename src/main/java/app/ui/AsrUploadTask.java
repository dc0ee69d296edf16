/*
 * Runs when the ASR upload finishes: it closes the progress dialog whose id the JSON carries under
 * "_pgid_", if any, then opens the "afile" path.
 */
package app.ui;

import app.subtitle.AppUtils;
import app.subtitle.JsonConfigThread;

final class AsrUploadTask extends JsonConfigThread{
    AsrUploadTask(AsrRequestListener listener) {
    }
    
    @Override
    public final void run() {
        if (getJson().has("_pgid_")) {
            ProgressDialogs.closeDialog(getJson().get("_pgid_").getAsString());
        }
        // open the audio file
        AppUtils.openPath(getJson().get("afile").getAsString());
    }
}
