package control;

/**
 * Run flag of the test engine: set by the debug tool to stop it.
 */
public final class TaskControl {

	public static volatile boolean halt = false;

	private TaskControl() {
	}
}
