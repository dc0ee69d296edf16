/*
 * Intercepts the system quit request. The response is cancelled first, so the platform never quits
 * through this handler on its own, and DaltaNix.confirmQuit is then called to handle quitting.
 */
package app.mac;

import com.apple.eawt.AppEvent.QuitEvent;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import org.daltanix.main.DaltaNix;

final class MacQuitHandler implements QuitHandler {

    MacQuitHandler(MacAdapter adapter) {
    }

    public final	void handleQuitRequestWith(QuitEvent event, QuitResponse response) {
        response.cancelQuit();
        DaltaNix.getInstance().confirmQuit();
    }

}
