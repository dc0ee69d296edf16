/*
 * Applies the popup's stored posX and posY as its window location.
 */
package app.ui;

final class StatusLocationUpdater implements Runnable {
	private StatusPopup owner;

	StatusLocationUpdater(StatusPopup caller) {
		owner = caller;
	}

	@Override
	public final void run() {
		owner.setLocation(owner.posX, owner.posY);
	}
}
