/*
 * Shows a line of text whose color comes from a hue bar and whose motion comes from two toggles,
 * blink and scroll. Touching the hue container turns the touch x position into a hue, stores it in
 * the shared currentColorHsv array, moves the cursor image to match and recolors the text; a
 * delayed task does the same once at start. Each toggle listener clears the running animation and
 * then starts blink_scroll, blink or scroll according to both toggles' states. Clicks on the text,
 * the edit icon and the done icon switch which of the header, footer, editor, hue bar and toggles
 * are visible, and whatever is typed in the editor replaces the text.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torreza.bright.colorlight.R;

public class FlashLightTextEffect extends Activity
{
	ImageView viewCursor,ivTextChange,ivTextChangeDone;
	ViewGroup viewContainer;
	View viewHue;
	ToggleButton tbBlink,tbScroll;
	TextView txtTextView;
	EditText edtColorText;
	Button btnTextEffectChange;
	LinearLayout linearChangeEffectHeader,linearChangeEffectFooter;
	/**
	 * Hue, saturation and value of the current text color, in that order; the setters write it,
	 * and getColor and moveCursor read it.
	 */
	final float[] currentColorHsv = new float[3];

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_blink);
		
		viewHue =  findViewById(R.id.ambilwarna_viewHue);
		viewCursor =  (ImageView) findViewById(R.id.ambilwarna_cursor);
		viewContainer = (ViewGroup) findViewById(R.id.ambilwarna_viewContainer);
		edtColorText = (EditText) findViewById(R.id.edtText);
		
		linearChangeEffectHeader = (LinearLayout) findViewById(R.id.linearChnageEffectsHeader);
		linearChangeEffectFooter = (LinearLayout) findViewById(R.id.linearChnageEffectsFotter);
		tbBlink = (ToggleButton) findViewById(R.id.tbBlinkEffect);
		tbScroll = (ToggleButton) findViewById(R.id.tbScrollEffect);
		ivTextChange = (ImageView) findViewById(R.id.ivTextChange);
		txtTextView = (TextView) findViewById(R.id.tvBlinkText);
		ivTextChangeDone = (ImageView) findViewById(R.id.ivTextEditDone);
		
		// Enters edit mode: the text field and footer are shown, and the header, hue bar and
		// toggles are hidden.
		ivTextChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtColorText.setVisibility(View.VISIBLE);
				linearChangeEffectHeader.setVisibility(View.GONE);
				linearChangeEffectFooter.setVisibility(View.VISIBLE);
				viewContainer.setVisibility(View.INVISIBLE);
				tbBlink.setVisibility(View.INVISIBLE);
				tbScroll.setVisibility(View.INVISIBLE);
			}
		});
		
		// Both toggle listeners make the same choice: both checked gives blink_scroll, only one
		// checked gives that toggle's own animation, and none checked leaves the text still.
		// isChecked is this toggle's new state, so the other toggle is read directly.
		tbBlink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Cleared first so that when neither toggle ends up checked, no animation keeps
				// running.
				txtTextView.clearAnimation();							
				if(tbScroll.isChecked()&&isChecked)
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.blink_scroll));
				}
				else if(isChecked)
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.blink));
				}
				else if(tbScroll.isChecked())
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.scroll));
				}
			}
		});
		
		// Same choice as the blink listener with the roles swapped, so any pair of toggle states
		// gives the same animation whichever toggle changed.
		tbScroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				txtTextView.clearAnimation();
				
								
				if(tbBlink.isChecked()&&isChecked)
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.blink_scroll));
				}
				else if(isChecked)
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.scroll));
				}
				else if(tbBlink.isChecked())
				{
					txtTextView.startAnimation(AnimationUtils.loadAnimation(FlashLightTextEffect.this, R.anim.blink));
				}
			}
		});
			
		
		// Leaves edit mode by hiding the footer, hue bar and toggles; the text field's visibility
		// is not changed here, and the header stays hidden.
		ivTextChangeDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linearChangeEffectFooter.setVisibility(View.GONE);
				viewContainer.setVisibility(View.INVISIBLE);
				tbBlink.setVisibility(View.INVISIBLE);
				tbScroll.setVisibility(View.INVISIBLE);
			}
		});
		
		// Initial text color once the hue bar has been laid out
		viewHue.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Posted with a 200 ms delay so that layout has run, since the bar's measured
				// width and left can still be zero before then. For example, width 300, left 20
				// and spacer 10 give 360 - 360 / 6020, about 359.94. The same number is then
				// stored as hue, saturation and value.
				float hue = 360f - (360f / (viewHue.getMeasuredWidth()*viewHue.getLeft()+ getResources().getDimension(R.dimen.ambilwarna_spacer)+getResources().getDimension(R.dimen.ambilwarna_spacer)));
				setHue(hue);
				setSat(hue);
				setVal(hue);
				moveCursor();
				txtTextView.setTextColor(getColor());
			}
		}, 200);
		
		viewContainer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean moved = false;
				
				// Down, move and up all recolor, so a single tap sets the color as well as a drag.
				// Returning true for these events claims the gesture, so later move events keep
				// arriving at this listener.
				if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
					moved = true;
					
					// x is made relative to the hue bar's left edge and clamped into [0, width); a
					// touch past the right end is pulled just inside the width.
					float x = event.getX() - viewHue.getLeft();
					if(x < 0f) x = 0f;
					if(x > viewHue.getMeasuredWidth()) x = viewHue.getMeasuredWidth()-0.001f;
					
					// Hue falls from 360 at the left edge toward 0 at the right. On a 300 px bar,
					// x = 75 gives 360 - 1.2 * 75 = 270. Anything under 5 is raised to 5, so the
					// right end never reaches 0.
					float hue = 360f - (360f / viewHue.getMeasuredWidth() * x);
					if(hue < 5f) hue = 5f;
					
					setHue(hue);
					setSat(hue);
					setVal(hue);
					moveCursor();
					txtTextView.setTextColor(getColor());
				}
				
				return moved;
			}
		});
		
		// While the footer is gone, a click shows or hides the header, hue bar and toggles
		// together. While editing, with the footer shown, a click leaves edit mode in the same way
		// the done icon does.
		txtTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linearChangeEffectFooter.getVisibility()==View.GONE)
				{
					if(linearChangeEffectHeader.getVisibility()==View.GONE)
					{
						viewContainer.setVisibility(View.VISIBLE);
						tbBlink.setVisibility(View.VISIBLE);
						tbScroll.setVisibility(View.VISIBLE);
						linearChangeEffectHeader.setVisibility(View.VISIBLE);
					}	
					else
					{
						viewContainer.setVisibility(View.INVISIBLE);
						tbBlink.setVisibility(View.INVISIBLE);
						tbScroll.setVisibility(View.INVISIBLE);
						linearChangeEffectHeader.setVisibility(View.GONE);
					}
				}
				else
				{
					linearChangeEffectFooter.setVisibility(View.GONE);
					viewContainer.setVisibility(View.INVISIBLE);
					tbBlink.setVisibility(View.INVISIBLE);
					tbScroll.setVisibility(View.INVISIBLE);
				}
					
			}
		});

		


		edtColorText.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field falls back to a fixed placeholder instead of showing nothing.
				if(s.length()==0)
				{
					txtTextView.setText("Sample Text");
				}
				else
				{
				   txtTextView.setText(s.toString());
				}
				
			}
		});
	}
	
	/**
	 * Color.HSVToColor turns the stored array into a fully opaque ARGB int.
	 */
	private int getColor() {
		return Color.HSVToColor(currentColorHsv);
	}
	
	private float getHue() {
		return currentColorHsv[0];
	}
	
	private float getSat() {
		return currentColorHsv[1];
	}
	
	private float getVal() {
		return currentColorHsv[2];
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
	
	/**
	 * Places the cursor over the hue bar by reversing the touch mapping: hue 270 on a 300 px bar
	 * gives x = 300 - 225 = 75, and an x equal to the full width (hue 0) wraps to 0. The margins
	 * center the cursor on that x and on the bar's bottom edge. The container's padding is
	 * subtracted because margins are measured inside it. The cast requires the cursor's parent to
	 * be a FrameLayout.
	 */
	protected void moveCursor() {
		
		float x = viewHue.getMeasuredWidth() - (getHue() * viewHue.getMeasuredWidth() / 360.f);
		
		if(x == viewHue.getMeasuredWidth()) x = 0.f;
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewCursor.getLayoutParams();
		layoutParams.topMargin = (int) (viewHue.getBottom() - Math.floor(viewCursor.getMeasuredHeight()/2) - viewContainer.getPaddingTop()); 
		layoutParams.leftMargin = (int) (viewHue.getLeft() + x - Math.floor(viewCursor.getMeasuredWidth()/2) - viewContainer.getPaddingLeft());
		viewCursor.setLayoutParams(layoutParams);

	}
}
