/*
 * Shows a hue bar the user drags to pick a color, and makes a frame layout blink between that
 * color and a second color once a second. The pick lives in currentColorHsv. Touch handling and a
 * one-time delayed start write the hue into it, moveCursor turns the stored hue back into a cursor
 * position over the bar, and getColor turns it into an ARGB int. FlashRunnable runs on the shared
 * handler, reads the same array on every tick and flips showColor, so a touch repaints at once and
 * also changes what the next blink shows.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torreza.bright.colorlight.R;

public class ColorDemoScreenFlash extends Activity{

    View viewHue;
    ImageView viewCursor;
    ViewGroup viewContainer;
    
    /**
     * Hue, saturation and value in Color.HSVToColor order. All three start at 0, so getColor
     * returns opaque black until a hue is written.
     */
    final float[] currentColorHsv = new float[3];
    /**
     * FlashRunnable paints this as an ARGB int. At 0 that int has zero alpha, so the off phase is
     * a transparent background.
     */
    float colorSelect = 0;
    
    /**
     * Created during construction on the main thread, so runnables posted here run on the UI
     * thread and may change views.
     */
    Handler handler = new Handler();

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_light);
        viewHue = findViewById(R.id.ambilwarna_viewHue);
        viewCursor = (ImageView) findViewById(R.id.ambilwarna_cursor);
        viewContainer = (ViewGroup) findViewById(R.id.ambilwarna_viewContainer);
        
        // Delayed 200 ms so that layout has likely run before the bar's width and position are
        // read. moveCursor runs before setHue here, so it places the cursor for the hue already
        // stored, which is 0 at first and so puts the cursor at the left edge.
        viewHue.postDelayed(new Runnable() {

            @Override
            public void run() {
                moveCursor();
                // Treats the bar's left offset as a touch x. With width 300 and left 30, hue = 360
                // - 1.2 * 30 = 324.
                float hue = 360.f - 360.f / viewHue.getMeasuredWidth() * viewHue.getLeft();
                setHue(hue);
                // The hue number is also stored as saturation and value.
                setSat(hue);
                setVal(hue);
            }
        }, 200);
        
        viewHue.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down, move and up are consumed so the rest of the gesture keeps coming here. Any
                // other action, such as cancel, returns false.
                if( event.getAction() == MotionEvent.ACTION_MOVE ||
                    event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_UP){

                    float x = event.getX();
                    if(x < 0.f) x = 0.f;
                    if(x > viewHue.getMeasuredWidth()) x = viewHue.getMeasuredWidth() - 0.001f; // to avoid reaching 360 degree
                    // The left edge maps to hue 360 and the right edge toward 0. With width 300, x
                    // = 150 gives 360 - 1.2 * 150 = 180.
                    float hue = 360.f - 360.f / viewHue.getMeasuredWidth() * x;
                    // Hues under 5 are raised to 5, so the right end of the bar never yields hue
                    // 0.
                    if(hue < 5) {
                    	hue = 5.0f;
                    }
                    setHue(hue);
                    setSat(hue);
                    setVal(hue);

                    // update view
                    moveCursor();
                    
                    // Paints right away instead of waiting for the next flash tick.
                    FrameLayout layout = (FrameLayout)findViewById(R.id.spiralColorFrameLayout);
                    layout.setBackgroundColor(getColor());
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Starts the blink cycle at once. The first tick shows getColor, which is black until the
        // delayed runnable or a touch sets a hue.
        handler.post(new FlashRunnable());
    }
    /**
     * Chooses the phase FlashRunnable paints next. True means the picked HSV color.
     */
    private boolean showColor = true;

    @Override
    protected void onDestroy() {
        // FlashRunnable posts a new copy of itself each time, so all of them are removed at once.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    
    private int getColor() {
    	return Color.HSVToColor(currentColorHsv);
    }
    private float getHue () {
        return currentColorHsv[0];
    }
    private float getSat () {
        return currentColorHsv[1];
    }
    private float getVal () {
        return currentColorHsv[2];
    }
    
    private void setHue ( float hue ) {
        currentColorHsv[0] = hue;
    }
    private void setSat ( float sat ) {
        currentColorHsv[1] = sat;
    }
    private void setVal ( float val ) {
        currentColorHsv[2] = val;
    }
    
    /**
     * Inverts the touch mapping: hue 180 on a 300-wide bar gives x = 150. The margins center the
     * cursor on x at the bar's bottom edge. The /2 is integer division, so a 15-pixel cursor
     * shifts by 7.
     */
    protected void moveCursor() {
        float x = viewHue.getMeasuredWidth() - (getHue() * viewHue.getMeasuredWidth() / 360.f);
        if( x == viewHue.getMeasuredWidth() ) x = 0.f;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewCursor.getLayoutParams();
        layoutParams.topMargin = (int) (viewHue.getBottom() - Math.floor(viewCursor.getMeasuredHeight()/2) - viewContainer.getPaddingTop());
        layoutParams.leftMargin = (int) (viewHue.getLeft() + x - Math.floor(viewCursor.getMeasuredWidth()/2) - viewContainer.getPaddingLeft());
        viewCursor.setLayoutParams(layoutParams);
    }
    
    public class FlashRunnable implements Runnable {

        @Override
        public void run() {
            // True paints the HSV pick, and false paints colorSelect cast to an int.
            if(showColor) {
                FrameLayout layout = (FrameLayout)findViewById(R.id.spiralColorFrameLayout);
                layout.setBackgroundColor(getColor());
            }
            else 
            {
                FrameLayout layout = (FrameLayout)findViewById(R.id.spiralColorFrameLayout);
                layout.setBackgroundColor((int)colorSelect);
            }
            // Flipped after painting, so each tick shows the other phase.
            showColor = !showColor;
            // Each run schedules the next one, so the swap repeats every 1000 ms until onDestroy.
            handler.postDelayed(new FlashRunnable(), 1000);
        }
        
    }
}
