// Stand-in for the macOS-only JDK class sun.lwawt.LWWindowPeer (absent from Linux/Windows JDKs), so that
// PlayerBase.getLwWindowViewId compiles there; on those systems no peer is an instance of it and the method returns 0.
package sun.lwawt;

public class LWWindowPeer {
	public PlatformWindow getPlatformWindow() {
		return null;
	}
}
