/*
 * Daemon thread that sleeps for the given number of seconds, then asks the JVM to collect garbage;
 * an interrupt only shortens the wait.
 */
package app.subtitle;

public final class DelayedGcThread extends Thread {

    private int delaySeconds = 0;

    public DelayedGcThread(int delaySeconds) {
        this.delaySeconds = delaySeconds;
        setDaemon(true);
        setName("delay-gc=" + delaySeconds);
    }

    @Override
    public final void run() {
        try {
            sleep(delaySeconds * 1000);
        } catch (InterruptedException ignored) {}

        System.gc();
    }
}
