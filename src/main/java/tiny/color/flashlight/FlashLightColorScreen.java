/*
 * Lets the user pick a color from a hue bar and fills a linear layout with it as a steady screen
 * light. The pick is held in currentColorHsv. An initial posted runnable and the touch listener
 * each write it, call moveCursor to place the cursor over the bar, and paint the layout with
 * getColor. Touches are taken on the whole container and shifted into bar coordinates, so a finger
 * beside the bar clamps to the bar's nearest end.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torreza.bright.colorlight.R;

public class FlashLightColorScreen extends Activity {

    View viewHue;
    ImageView viewCursor;
    ViewGroup viewContainer;
    /**
     * Starts all zero. Each writer stores the same hue number in all three slots.
     */
    final float[] currentColorHsv = new float[3];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_light);
        viewHue = findViewById(R.id.ambilwarna_viewHue);
        viewCursor = (ImageView) findViewById(R.id.ambilwarna_cursor);
        viewContainer = (ViewGroup) findViewById(R.id.ambilwarna_viewContainer);
        
        // Queued on the UI thread so it runs after onCreate returns, not while the views are still
        // unmeasured.
        viewHue.post(new Runnable() {

            @Override
            public void run() {
                // Multiplication binds first, so the divisor is width * left plus twice the spacer
                // dimension. With width 300, left 10 and spacer 5 the divisor is 3010, giving a
                // hue of about 359.88 near the bar's left end.
                float hue = 360.f - 360.f / (viewHue.getMeasuredWidth() * viewHue.getLeft() + getResources().getDimension(R.dimen.ambilwarna_spacer) + getResources().getDimension(R.dimen.ambilwarna_spacer));
                setHue(hue);
                setSat(hue);
                setVal(hue);
                // update view
                moveCursor();

                LinearLayout layout = (LinearLayout)findViewById(R.id.simpleColorLinearLayout);
                
                layout.setBackgroundColor(getColor());
            }
        });
        
        // Listens on the container rather than on the bar, so touches anywhere in it move the
        // pick.
        viewContainer.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_MOVE ||
                    event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_UP){

                    // Converts container x to bar x. A touch at 40 over a bar starting at 10
                    // becomes 30.
                    float x = event.getX() - viewHue.getLeft();
                    if(x < 0.f) x = 0.f;
                    if(x > viewHue.getMeasuredWidth()) x = viewHue.getMeasuredWidth() - 0.001f; // to avoid reaching 360 degree
                    // With width 300, bar x 30 gives hue 360 - 36 = 324. Hues under 5 are then
                    // raised to 5.
                    float hue = 360.f - 360.f / viewHue.getMeasuredWidth() * x;
                    if( hue < 5 ){
                	hue = 5;
                    }
                    setHue(hue);
                    setSat(hue);
                    setVal(hue);

                    // update view
                    moveCursor();
                    LinearLayout layout = (LinearLayout)findViewById(R.id.simpleColorLinearLayout);
                    
                    layout.setBackgroundColor(getColor());
                    // Returning true for down keeps the following moves and the up coming to this
                    // listener.
                    return true;
                } else {
                    return false;
                }
            }
        });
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
    
    protected void moveCursor() {
        // Inverse of the touch mapping. x equals the width only at hue 0, and that case is moved
        // to the left edge.
        float x = viewHue.getMeasuredWidth() - (getHue() * viewHue.getMeasuredWidth() / 360.f);
        if( x == viewHue.getMeasuredWidth() ) x = 0.f;
        // The cast requires the cursor's layout params to be FrameLayout params; any other type
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewCursor.getLayoutParams();
        // Puts the cursor's vertical center on the bar's bottom edge. The container's top padding
        // is subtracted because FrameLayout places children inside its padding.
        layoutParams.topMargin = (int) (viewHue.getBottom() - Math.floor(viewCursor.getMeasuredHeight()/2) - viewContainer.getPaddingTop());
        layoutParams.leftMargin = (int) (viewHue.getLeft() + x - Math.floor(viewCursor.getMeasuredWidth()/2) - viewContainer.getPaddingLeft());
        // Assigning the params requests a new layout, which is what actually moves the cursor.
        viewCursor.setLayoutParams(layoutParams);
    }
   }
