package app.transcode;

/**
 * The audio transcode of the loaded media that is running now (null when none); a project reset cancels it.
 */
public final class ActiveTranscode {
	public static volatile AudioExtractor current;

	private ActiveTranscode() {
	}
}
