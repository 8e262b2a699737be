/*
 * Timer task that calls advanceFrame on its SplashCanvas on each run.
 */
import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    private final SplashCanvas owner;

    UpdateTask(SplashCanvas s) {
        owner = s;
    }

    public final void run() {
        owner.advanceFrame();
    }
}
