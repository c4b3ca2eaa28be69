/*
 * Plays a frame animation on an image and lets the user pick a color from a hue bar to fill the
 * frame layout behind it. onCreate loads a rotate animation into animRotate, starts the frame
 * animation through animate, and queues a 200 ms delayed runnable that sets a starting hue and
 * paints. After that the container's touch listener updates currentColorHsv, the cursor and the
 * background together. Touch and cursor math follow the same hue-bar mapping, with touches shifted
 * by the bar's left offset.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torreza.bright.colorlight.R;

public class FlashLightColorScreenSpiral extends Activity {

    View viewHue;
    ImageView viewCursor;
    ViewGroup viewContainer;
    Animation animRotate;
    /**
     * Starts all zero. Every writer stores the one hue number as hue, saturation and value.
     */
    final float[] currentColorHsv = new float[3];
    AnimationView anim_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_flash_light_color_screen_sprial);

	animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
		R.anim.rotate);

	viewHue = findViewById(R.id.ambilwarna_viewHue);
	viewCursor = (ImageView) findViewById(R.id.ambilwarna_cursor);
	viewContainer = (ViewGroup) findViewById(R.id.ambilwarna_viewContainer);

	// The background drawable animate sets is new and not yet running, so this call takes the
	// start branch.
	animate();

	// Delayed so the bar is likely measured. moveCursor runs after setHue here, so the cursor
	// matches the new hue.
	viewHue.postDelayed(new Runnable() {

	    @Override
	    public void run() {
		// Multiplication binds first, so the divisor is width * left plus twice the spacer. With
		// width 300, left 10 and spacer 5, hue is about 360 - 360/3010 = 359.88.
		float hue = 360.f - 360.f / (viewHue
			.getMeasuredWidth()
			* viewHue.getLeft()
			+ getResources().getDimension(
				R.dimen.ambilwarna_spacer) + getResources()
			.getDimension(R.dimen.ambilwarna_spacer));
		setHue(hue);
		setSat(hue);
		setVal(hue);
		// update view
		moveCursor();

		FrameLayout layout = (FrameLayout) findViewById(R.id.spiralColorFrameLayout);
		layout.setBackgroundColor(getColor());
	    }
	}, 200);

	viewContainer.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
			|| event.getAction() == MotionEvent.ACTION_DOWN
			|| event.getAction() == MotionEvent.ACTION_UP) {

		    // Shifts container x into bar coordinates, then clamps it to the bar's width.
		    float x = event.getX() - viewHue.getLeft();
		    if (x < 0.f)
			x = 0.f;
		    if (x > viewHue.getMeasuredWidth())
			x = viewHue.getMeasuredWidth() - 0.001f; // to avoid
								 // reaching 360
								 // degree
		    float hue = 360.f - 360.f / viewHue.getMeasuredWidth() * x;
		    if (hue < 5) {
			hue = 5.0f;
		    }
		    setHue(hue);
		    setSat(hue);
		    setVal(hue);

		    // update view
		    moveCursor();

		    FrameLayout layout = (FrameLayout) findViewById(R.id.spiralColorFrameLayout);

		    layout.setBackgroundColor(getColor());
		    // Consuming down, move and up keeps the whole drag routed here. Other actions return
		    // false.
		    return true;
		} else {
		    return false;
		}
	    }
	});
    }

    @SuppressWarnings("deprecation")
    private void animate() {

	// Setting the background resource replaces the image's drawable, which is then read back as an
	// AnimationDrawable.
	ImageView imgView = (ImageView) findViewById(R.id.spiralScreenImage);
	imgView.setVisibility(View.VISIBLE);
	imgView.setBackgroundResource(R.drawable.frame_animation);

	// Get the background, which has been compiled to an AnimationDrawable
	// object.
	AnimationDrawable frameAnimation = (AnimationDrawable) imgView
		.getBackground();

	// Stop the animation if it is running, otherwise restart it.
	if (frameAnimation.isRunning())
	    frameAnimation.stop();
	else {
	    // The stop before start makes start run on an animation that is stopped.
	    frameAnimation.stop();
	    frameAnimation.start();
	}
    }

    /**
     * Converts the stored triple with full alpha.
     */
    private int getColor() {
	return Color.HSVToColor(currentColorHsv);
    }

    private float getHue() {
	return currentColorHsv[0];
    }

    private void setHue(float hue) {
	currentColorHsv[0] = hue;
    }

    private void setSat(float sat) {
	currentColorHsv[1] = sat;
    }

    private void setVal(float val) {
	currentColorHsv[2] = val;
    }

    protected void moveCursor() {

	// Inverts the touch mapping: hue 90 on a 300-wide bar gives x = 225. Hue 0 gives x = width,
	// which is moved to 0.
	float x = viewHue.getMeasuredWidth() - (getHue()
		* viewHue.getMeasuredWidth() / 360.f);
	if (x == viewHue.getMeasuredWidth())
	    x = 0.f;
	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewCursor
		.getLayoutParams();
	layoutParams.topMargin = (int) (viewHue.getBottom()
		- Math.floor(viewCursor.getMeasuredHeight() / 2) - viewContainer
		.getPaddingTop());
	// Centers the cursor on position x along the bar, minus the container's left padding.
	layoutParams.leftMargin = (int) (viewHue.getLeft() + x
		- Math.floor(viewCursor.getMeasuredWidth() / 2) - viewContainer
		.getPaddingLeft());
	// Assigning the params requests a new layout so the cursor redraws at the new margins.
	viewCursor.setLayoutParams(layoutParams);
    }
}
