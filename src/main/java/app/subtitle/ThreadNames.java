package app.subtitle;

/**
 * Names of the program's background threads, by short key ("ct.stt" is the speech-to-text
 * worker, which appends "@" and its start time to the name).
 */
public final class ThreadNames {

	public static String resolve(String key) {
		return "daltanix-" + key.replace('.', '-');
	}
}
