/*
 * Shows a settings screen with two switches, vibrate and sound, stored as boolean shared
 * preferences under Constant.APP_SETTING_VIBRATE and Constant.APP_SETTING_SOUND. Both read as
 * false when unset. The vibrate row toggles a checkbox whose listener writes the preference. The
 * sound row flips the stored value directly and shows it through an image's selected state.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torreza.bright.colorlight.R;

import tiny.color.flashlight.common.Constant;
import tiny.color.flashlight.common.SharedPreferenceClass;

public class FlashLightSetting extends Activity {

    LinearLayout linearVibrate, linearSoundOption, linearMoreApplication;
    CheckBox vibrateCheckBox;
    ImageView soundOnOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light_setting);

        soundOnOff = (ImageView) findViewById(R.id.as_imgSoundOnOff);
        linearSoundOption = (LinearLayout) findViewById(R.id.as_linearSoundOnOff);
        linearVibrate = (LinearLayout) findViewById(R.id.as_linearVibrateOnOff);
        linearMoreApplication = (LinearLayout) findViewById(R.id.as_linearMoreApplication);

        // A GONE row takes no space and receives no clicks, so the more-apps listener below cannot
        // fire while the row stays gone.
        linearMoreApplication.setVisibility(View.GONE);

        //Vibrate Purpose
        vibrateCheckBox = (CheckBox) findViewById(R.id.cbVibrate);
        // The saved value is applied before the listener is attached, so restoring it does not
        // write it back.
        vibrateCheckBox.setChecked(SharedPreferenceClass.getBooleanPref(this, Constant.APP_SETTING_VIBRATE, false));
        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves every change, including changes made by a tap on the row.
                SharedPreferenceClass.setBooleanPref(FlashLightSetting.this, Constant.APP_SETTING_VIBRATE, isChecked);

            }
        });
        linearVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row inverts the checkbox, which then saves the new value
                // through the listener above.
                if (!vibrateCheckBox.isChecked()) {
                    vibrateCheckBox.setChecked(true);
                } else {
                    vibrateCheckBox.setChecked(false);
                }

            }
        });

        // The image's selected state shows the saved sound setting.
        soundOnOff.setSelected(SharedPreferenceClass.getBooleanPref(this, Constant.APP_SETTING_SOUND, false));
        linearSoundOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the image's state, then writes its inverse
                // and updates the image to match.
                boolean soundStatus = SharedPreferenceClass.getBooleanPref(FlashLightSetting.this, Constant.APP_SETTING_SOUND,
                        false);
                if (soundStatus) {
                    SharedPreferenceClass.setBooleanPref(FlashLightSetting.this, Constant.APP_SETTING_SOUND, false);
                    soundOnOff.setSelected(false);
                } else {
                    SharedPreferenceClass.setBooleanPref(FlashLightSetting.this, Constant.APP_SETTING_SOUND, true);
                    soundOnOff.setSelected(true);
                }
            }
        });

        linearMoreApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlashLightSetting.this, MoreApplicationScreen.class));
            }
        });


    }
}
