/*
 * Scrolls the messages in msgArray across the screen one at a time, using the same layout as the
 * text-effect screen. onStart measures the first message and starts an endless slide from just off
 * the left edge to the screen's width. Each time the slide repeats, the listener moves to the next
 * message, wrapping after the last. It then installs a new slide sized to that message's width,
 * with itself as the listener, so the cycle continues.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.torreza.bright.colorlight.R;

public class ScrollTextview  extends Activity{

	TextView txtTextView;
	String msgArray[]={"Message 1","Hello i'm message 2","This is message 3"};
	int currentMsg;
	int screenWidth;
	Animation.AnimationListener myAnimationListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_blink);
		
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Runs on every start; the text and currentMsg reset to the first message.
		txtTextView=(TextView) findViewById(R.id.tvBlinkText);
		
		Point size=new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		screenWidth=size.x;
		
		currentMsg=0;
		txtTextView.setText(msgArray[0]);
		// measure(0, 0) passes unspecified specs, so the width is the text's natural width;
		// starting at minus that width puts the text fully off-screen on the left.
		txtTextView.measure(0, 0);
		int intTextWidth=txtTextView.getMeasuredWidth();
		// Only x moves, from -textWidth to screenWidth over 5 seconds; text 200 px wide on a 1080
		// px screen travels 1280 px.
		Animation am=new TranslateAnimation(-intTextWidth, screenWidth, 0, 0);
		am.setDuration(5000);
		am.setRepeatMode(TranslateAnimation.RESTART);
		am.setRepeatCount(Animation.INFINITE);
		myAnimationListener=new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{
				
			}
			
			// Shows the next message on each repeat
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				currentMsg++;
				// Wraps at msgArray.length, so three messages show in the order 0, 1, 2, 0.
				if(currentMsg>=msgArray.length)
				{
					currentMsg=0;
				}
				txtTextView.setText(msgArray[currentMsg]);
				txtTextView.measure(0, 0);
				int intTextWidth=txtTextView.getMeasuredWidth();
				// A new slide is built because its starting offset depends on the new message's
				// width.
				Animation am1=new TranslateAnimation(-intTextWidth, screenWidth, 0, 0);
				am1.setDuration(5000);
				am1.setRepeatMode(TranslateAnimation.RESTART);
				am1.setRepeatCount(Animation.INFINITE);
				am1.setAnimationListener(myAnimationListener);
				txtTextView.setAnimation(am1);
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				
			}
		};
		am.setAnimationListener(myAnimationListener);
		txtTextView.setAnimation(am);
	}

}
