// Stand-in for the macOS-only JDK interface sun.lwawt.PlatformWindow (see LWWindowPeer.java beside it).
package sun.lwawt;

/**
 * Declares no methods, unlike the JDK interface, which declares many.
 */
public interface PlatformWindow {
}
