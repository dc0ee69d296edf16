/*
 * Gets ProjectState's observers to redisplay by writing its title back unchanged on the event
 * thread.
 */
package viewport;

import org.daltanix.main.ProjectState;

import javax.swing.SwingUtilities;

/**
 * 通知界面刷新：让 ProjectState 的观察者（信息面板等）按新的探测结果重新显示。
 */
public final class ViewportBus {

	private ViewportBus() {
	}

	public static void forceDisplayUpdate() {
		SwingUtilities.invokeLater(() -> ProjectState.getInstance().setTitle(ProjectState.getInstance().getTitle()));
	}
}
