package org.daltanix.main;

/**
 * Run by the SaveProjectThread once the project is saved before a new one is started.
 */
final class CreditsThread implements Runnable {
	private DaltaNix owner;

	CreditsThread(DaltaNix owner) {
		this.owner = owner;
	}

	public final void run() {
		// Resets only now, after the project is saved, so the save does not see a half-cleared
		// session.
		owner.resetSession();
	}
}
