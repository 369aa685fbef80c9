/*
 * Shows the marquee fullscreen with the screen kept on, and ties a LedMarqueeThread to the
 * SurfaceView's lifecycle. When the surface appears, saved settings are loaded into the shared
 * MarqueeParameters and a thread is built on them. Back press pauses it, resume plays it, and
 * surface destruction stops it.
 */
package topspeed.led.marquee.scroller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class MarqueeActivity extends AppCompatActivity implements SurfaceHolder.Callback
{

	private SurfaceView display;
	private LedMarqueeThread ledThread;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{

		// Window features must be requested before setContentView, so this comes first in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.oueaaueyaoyuyaey);
		display = findViewById(R.id.yayaeuyyueeoeyoo);
		display.getHolder().addCallback(this);

	}

	@Override
	public void onBackPressed()
	{
		if (ledThread != null)
			ledThread.pause();
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (ledThread != null)
			ledThread.play();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		MarqueeConfig cx = MarqueeConfig.load(this);
		MarqueeParameters params = MarqueeParameters.getInstance();
		// This fills the same shared object already held in params, and false picks full-size
		// scaling over preview.
		MarqueeParameters.loadFromConfig(cx, false);
		ledThread = new LedMarqueeThread(surfaceHolder, this
				.getApplicationContext(), params, false);

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
			int height)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		ledThread.stopThread();
	}
}
