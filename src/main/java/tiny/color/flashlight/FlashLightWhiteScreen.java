/*
 * Turns the screen into a white light. The power button switches between full brightness on a
 * white background and, when off, the brightness read at creation on the normal background.
 * setBrightness writes both the system setting and this window's own brightness. The lifecycle
 * callbacks restore the saved level on pause and destroy, and use isPowerOn to reapply the right
 * level on resume. While the light is on, powerButtonHideRunner hides the power button one second
 * after it was last shown, and touching the layout shows it again.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torreza.bright.colorlight.R;

public class FlashLightWhiteScreen extends Activity{

	LinearLayout llMainScreenLayout;
	Window window;
	/**
	 * Level restored whenever the light is off; it stays 50 if the system setting can't be read.
	 */
	int  brightness=50;
	boolean isPowerOn = false;
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashlight_white_screen);
		
		window=getWindow();

		try 
		{
			// Read once per creation; every later restore returns to this value.
			brightness = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
			Log.v("Brightnedss",":--"+brightness);
		} 
		catch (Settings.SettingNotFoundException e) 
		{
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}
		
       llMainScreenLayout = (LinearLayout)findViewById(R.id.linearFlashScreenWhiteMain);
		
		ImageView imImageView=(ImageView) findViewById(R.id.ivFlashScreenWhitePowerBtn);
		imImageView.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if (isPowerOn==false)
				{
					setScreenOn(v);
				}
				else
				{
					setScreenOff(v);
				}
				// Flipped after the call, so setScreenOn and setScreenOff still see the old state.
				// The hide runner posted by setScreenOn runs a second later, by which time
				// isPowerOn is already true.
				isPowerOn=!isPowerOn;
				
			}
		});
		llMainScreenLayout.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				ImageView imImageView=(ImageView) findViewById(R.id.ivFlashScreenWhitePowerBtn);
				imImageView.setVisibility(View.VISIBLE);
				
				// Each touch posts another hide. Returning false leaves the event to other
				// handlers. While the light is off, the runner does nothing.
				handler.postDelayed(powerButtonHideRunner, 1000);
				return false;
			}
		});

	}
	public void setScreenOn(View v)
	{
		setBrightness(255);
		v.setSelected(true);
		llMainScreenLayout.setBackgroundColor(getResources().getColor(R.color.White));
		
		handler.postDelayed(powerButtonHideRunner, 1000);
		
	}
	public void setScreenOff(View v)
	{
		setBrightness(brightness);
		v.setSelected(false);
		llMainScreenLayout.setBackgroundResource(R.drawable.main_bg);
		
		ImageView imImageView=(ImageView) findViewById(R.id.ivFlashScreenWhitePowerBtn);
		imImageView.setVisibility(View.VISIBLE);
		
		// Pending hides are cancelled so the button stays visible while the light is off.
		handler.removeCallbacks(powerButtonHideRunner);
		
	}
	private void setBrightness(int bright)
	{
		// The system value persists beyond this screen, while the window attribute applies only
		// while this window is shown.
		Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,bright);
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// The system setting is 0–255, but the window field is a 0–1 fraction, so 255 becomes
		// 1.0.
		layoutpars.screenBrightness=bright/255f;
		window.setAttributes(layoutpars);
		
			}
	
		@Override
	protected void onPause() 
		{
			// Pause and destroy reset to the brightness read in onCreate; resume does too unless
			// the light is on.
			setBrightness(brightness);
			super.onPause();
		}
		@Override
	protected void onResume() 
		{
			setBrightness(isPowerOn ? 255 : brightness);
			super.onResume();
		}
		@Override
	protected void onDestroy()
		{
			setBrightness(brightness);
			super.onDestroy();
		}
		// Hides the power button while the light is on
		Runnable powerButtonHideRunner=new Runnable() {
			
			@Override
			public void run() 
			{
				if (isPowerOn) 
				{
					ImageView imImageView=(ImageView) findViewById(R.id.ivFlashScreenWhitePowerBtn);
					imImageView.setVisibility(View.INVISIBLE);
				}
				
			}
		};
}
