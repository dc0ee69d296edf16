/*
 * Keeps a static map from random UUID strings to progress dialogs, so callers on any thread refer
 * to a dialog by id. Creation runs its task on the Swing event thread with invokeAndWait, so the
 * id comes back only after that task has finished. Each setter looks up the id and returns false
 * for an unknown or closed id. Title and listener changes are queued with invokeLater, while
 * value, indeterminate and maximum calls go straight to the dialog. Closing removes the id first,
 * then starts a fade-out thread.
 */
package app.ui;

import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.animation.FadeOutWindowThread;

public final class ProgressDialogs {
	
	/**
	 * Keyed by the id string that the create methods return; closeDialog is the only removal here.
	 */
	static HashMap dialogs = new HashMap(1);
	
	public static String createProgressDialog(String title, boolean indeterminate, MouseListener listener) {
		
		String dialogId = UUID.randomUUID().toString();
		
		try {
			SwingUtilities.invokeAndWait(new ProgressDialogCreator(title, indeterminate, listener, dialogId));
			
		} catch (Exception e) {
			System.out.println("[UI] create progress dialog failed: " + e.getMessage());
			// On any failure, including interruption or an exception thrown by the creator task,
			// the message is printed and null is returned instead of the id, so callers must check
			// for null.
			return null;
		}
		
		return dialogId;
	}
	
	public static String createProgressDialogAlt(String title, boolean indeterminate, MouseListener listener) {
		
		String dialogId = UUID.randomUUID().toString();
		
		try {
			SwingUtilities.invokeAndWait(new ProgressDialogCreatorAlt(title, indeterminate, listener, dialogId));
			
		} catch (Exception e) {
			System.out.println("[UI] create progress dialog failed: " + e.getMessage());
			return null;
		}
		
		return dialogId;
	}
	
	public static boolean setDialogTitle(String dialogId, String t) {
		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			// A true result means only that the change was queued; it may not be applied yet when
			// this returns.
			SwingUtilities.invokeLater(new SetTitleTask(d, t));
			
			return true;
		}
		
		return false;
	}
	
	public static boolean setProgressValue(String dialogId, int v) {
		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			d.setProgressValue(v);
			return true;
		}
		
		return false;
	}
	
	public static boolean setIndeterminate(String dialogId, boolean i) {
		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			d.setIndeterminate(i);
			return true;
		}
		
		return false;
	}
	
	public static boolean setIndeterminateOn(String dialogId, boolean on) {
		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			d.setIndeterminateOn(on);
			return true;
		}
		
		return false;
	}
	
	
	public static boolean setProgressMaximum(String dialogId, int max) {
		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			d.setProgressMaximum(max);
			return true;
		}
		
		return false;
	}
	
	public static boolean addCancelListener(String dialogId, MouseListener listener) {

		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			SwingUtilities.invokeLater(new AddListenerTask(d, listener));
			return true;
		}
		return false;
	}

	public static boolean addCancelListenerWithTitle(String dialogId, MouseListener listener, String title) {

		ProgressDialog d = (ProgressDialog)dialogs.get(dialogId);
		if (d != null) {
			SwingUtilities.invokeLater(new AddListenerWithTitleTask(d, listener, title));
			return true;
		}
		return false;
	}
	
	public static boolean closeDialog(String dialogId) {

		JDialog d = (JDialog)dialogs.get(dialogId);
		if (d != null) {
			// Removing before the fade starts makes later calls with this id return false while
			// the window is still fading out.
			dialogs.remove(dialogId);
			
			FadeOutWindowThread ai = new FadeOutWindowThread(d, 1000);
			ai.start();
			
			return true;
		}
		
		return false;
	}
}
