/*
 * Timer task that ends the splash by calling finishSplash on its SplashCanvas.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private final SplashCanvas owner;

    RefreshTask(SplashCanvas s) {
        owner = s;
    }

    public final void run() {
        owner.finishSplash();
    }
}
