package app.translate;

/**
 * Receives the result of a Translator request on the event thread: the translated text,
 * or an error text that starts with Strings2.translationFailedPrefix.
 */
public interface TranslateCallback {

	/**
	 * Called at most once per request, and only if a callback is set when the request ends.
	 */
	void onResult(String result);
}
