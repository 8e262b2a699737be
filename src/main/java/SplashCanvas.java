import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas implements GameScreen
{
	private Image logo;
	private Image background;
	private Timer logoTimer;
	private Timer exitTimer;
	private int frame;
	private SudokuMIDlet midlet;
	private int[] frameX;
	private boolean firstPaint = true;

    //constructor
	public SplashCanvas()
	{
		super(false);
	}

	/**
	 * Leaving the display for any reason goes straight to the main menu.
	 */
	protected final void hideNotify() {
		midlet.setScreen(new MainMenu());
	}

	public final void attach(SudokuMIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		frame = 0;

		try
		{
			// Each frame redraws the background from frameX[frame] to the right edge in a 40 px
			// band over the logo. As frame goes from 0 to 5, this starts at 26 and then at 128, so
			// more of the logo shows.
			frameX = new int[6]; //utility array to hold animation offset information
			frameX[0] = 26;
			frameX[1] = 47;
			frameX[2] = 68;
			frameX[3] = 88;
			frameX[4] = 108;
			frameX[5] = 128;
			logo = Image.createImage("/logotype_sudoku.png");
			background = Image.createImage("/background_grey.png");
		}
		catch (IOException e) { }
	}

	public final void advanceFrame() //advance animation to next frame
	{
		frame++;
		// Clamped to 5 so that paint never indexes past frameX.
		if (frame >= 6)
		{
			frame = 5; //stop animation
			logoTimer.cancel();
			// create exit timer
			exitTimer = new Timer();
			RefreshTask t = new RefreshTask(this);
			// Starts 3000 ms after the last frame and repeats every 5000 ms until cancelled.
			exitTimer.schedule(t, 3000, 5000); //first run after 3 seconds, then every 5 seconds
		}
		else
		{
			repaint();
		}
	}

	public final void finishSplash()
	{
		exitTimer.cancel();
		midlet.setScreen(new MainMenu());
	}


    //paint method
	public final void paint(Graphics g) //paint to current graphics
	{
		//display logotype image in constant coordinates
		if (firstPaint)
		{
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP); //draw background once only
			firstPaint = false;
		}
		g.drawImage(logo, 5, background.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER); //and logo on every paint
		g.drawRegion(background, frameX[frame], background.getHeight() / 2 - 20, //uncover background grey image gradually behind logo image as animation departs
				background.getWidth() - frameX[frame], 40, 0, frameX[frame], background.getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
	}

	protected final void keyPressed(int key) //stop startup animation if button pressed
	{
		// Either timer may not exist yet, depending on when the key arrives.
		if (logoTimer != null)
		{
			logoTimer.cancel();
		}
		if (exitTimer != null)
		{
			exitTimer.cancel();
		}
		midlet.setScreen(new MainMenu());
	}

	public final void onShow() //start startup animation
	{
		logoTimer = new Timer();
		UpdateTask t = new UpdateTask(this); //create refresh timer for logo
		// The first frame comes after 400 ms, then one every 150 ms, so the five advances take
		// about 750 ms.
		logoTimer.schedule(t, 400, 150); //this will update animation every 150ms
		// The puzzles load while the animation runs.
		PuzzleState.loadPuzzles();
	}

	public final void onHide() //leaving the splash stops its timers, whatever screen comes next
	{
		if (logoTimer != null)
		{
			logoTimer.cancel();
		}
		if (exitTimer != null)
		{
			exitTimer.cancel();
		}
	}

	public final void onPause() { }

	public final void onResume() { }
}
