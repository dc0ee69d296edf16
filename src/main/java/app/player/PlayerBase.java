/*
 * Base for player back ends. It holds the buffering percent, a pending-seek slot, the quitting
 * flag and two listeners shared with subclasses, and declares the control operations each back end
 * implements. isLoading is derived from the percent, so a value below 100 marks buffering. Static
 * helpers fetch native view handles of AWT components through reflection on JDK-internal peer
 * classes, returning 0 on failure.
 */
package app.player;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.Method;

public abstract class PlayerBase {
	/** 跳转锁。若目标值为-1则不执行跳转；若大于0，当缓冲至100%时执行跳转 */
	private long pendingSeek = -1;
	/**
	 * Starts at 100, so a new player is not loading; a value such as 30 makes isLoading true.
	 */
	private float percent = 100f;
	protected boolean quitting = false;
	private StatusListener statusListener;
	protected PlayerListener listener;
	
	public final boolean isLoading() {
		return percent < 100f;
	}
	
	public final float getPercent() {
		return percent;
	}
	
	protected final void setPercent(float p) {
		percent = p;
	}
	
	public abstract void attach(Component comp);
	
	public final void setStatusListener(StatusListener status) {
		statusListener = status;
	}
	
	public final StatusListener getStatusListener() {
		return statusListener;
	}
	
	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}
	
	//--------------------------------------
	public abstract void togglePause();
	
	/**
	 * 取出挂起的跳转目标，并将其重置为-1。
	 */
	public final long takePendingSeek() {
		final long seek = pendingSeek;
		pendingSeek = -1;
		return seek;
	}
	
	public abstract void showIntro();
	
	public abstract boolean isActive();
	
	/**
	 * e.g. load("D:/1.mp4")
	 * LoadMedia
	 */
	public abstract boolean load(String path);
	
	public abstract boolean loadSubtitle(String path);
	
	public abstract void seek(long ms);
	
	public abstract void setSpeed(float newSpeed);

	public abstract void screenshot(String savePath, boolean subtitles);
	
	public abstract void setMute2(boolean yes);
	
	public abstract void setVolume2(int percent);
	
	public abstract long getDuration();
	
	public abstract void setWatermark(String path);
	
	public abstract void setCrop(int x, int y, int w, int h);
	
	public abstract void setDeinterlace2(DeinterlaceMode2 mode);
	
	public abstract void applyFilters();
	
	//--------------------------------------
	public abstract void setGeometry(Rectangle bounds);
	
	/** Shows the player window (true) or minimizes it (false). */
	public abstract void setShown(boolean yes);
	
	public abstract void setOnTop(boolean yes);
	
	public abstract void quit();
	
	public abstract void sendCommand(String cmd);
	
	//-------------------------------------------------------------------------
	/** 
	 * 获取一个组件“View”的地址。是一个指针。 
	 * 
	 * @param comp 组件
	 * @return 地址。为0表示获取失败。 */

	public static long getComponentViewPtr(Component comp) {
		// Calls getPeer and then getViewPtr on the peer by reflection; any failure along the way
		// returns 0 without printing.
		try {
			Method mg = Component.class.getMethod("getPeer");
			Object cpp = mg.invoke(comp);
			mg = cpp.getClass().getMethod("getViewPtr");
			return (long) mg.invoke(cpp);
		} catch (Exception ex) {
			return 0;
		}
	}
	
	/** 
	 * 获取一个窗口的“View”的地址。是一个指针。<br>
	 * 
	 * @param comp 组件
	 * @return 地址。为0表示获取失败。 */

	public static long getWindowViewId(java.awt.Window comp) {
		try {
			// Walks from the peer to the platform window, its content view and that view's AWT
			// view by reflection; unlike getComponentViewPtr, failures are printed before
			// returning 0.
			Method mg = comp.getClass().getMethod("getPeer");
			Object cpp = mg.invoke(comp);
			mg = cpp.getClass().getMethod("getPlatformWindow");
			Object w = mg.invoke(cpp);
			mg = w.getClass().getMethod("getContentView");
			Object v = mg.invoke(w);
			mg = v.getClass().getMethod("getAWTView");
			return (long) mg.invoke(v);
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public static long getLwWindowViewId(Window comp) {
		try {
			// Gets the peer through the internal AWTAccessor rather than reflection on getPeer; a
			// peer that is not an LWWindowPeer returns 0 without an exception.
			sun.awt.AWTAccessor.ComponentAccessor acc = sun.awt.AWTAccessor.getComponentAccessor();
			
			ComponentPeer peer = acc.getPeer(comp);
			if (!(peer instanceof sun.lwawt.LWWindowPeer)) return 0;
			
			final sun.lwawt.PlatformWindow w = ((sun.lwawt.LWWindowPeer)peer).getPlatformWindow();
			
			Method mg = w.getClass().getMethod("getContentView");
			final Object v = mg.invoke(w);
			mg = v.getClass().getMethod("getAWTView");
			return (long) mg.invoke(v);
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}
}
