/*
 * Sets the device ringer from two switches through AudioManager: switch A controls ringing and
 * switch B controls vibration. Each switch's listener reads the other switch's state, so the same
 * pair of states leads to the same one of four ringer setups, whichever switch was toggled. The
 * switches start from the layout's state and are not read from the device's current mode.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

/**
 * 描述：手机提醒设置
 */
public class RemindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_remind);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("提醒设置");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        // The AudioManager must be fetched before the listeners run, because every setter uses it.
        audioManager =(AudioManager)context.getSystemService(context.AUDIO_SERVICE);
        final Switch switchA = (Switch) findViewById(R.id.switchA);
        final Switch switchB = (Switch) findViewById(R.id.switchB);

        switchA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // A and B both on gives ring and vibrate, A only gives ring, B only gives vibrate,
                // and both off gives silent.
                if (isChecked) {
                    if (switchB.isChecked()) {
                        setRingAndVibrate();
                    }else {
                        setRingOnly();
                    }
                } else  {
                    if (switchB.isChecked()) {
                        setVibrateOnly();
                    }else {
                        setSilent();
                    }
                }
            }
        });
        // This mirrors switch A's listener with the two roles swapped, giving the same result for
        // each pair of states.
        switchB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (switchA.isChecked()) {
                        setRingAndVibrate();
                    }else {
                        setVibrateOnly();
                    }
                } else  {
                    if (switchA.isChecked()) {
                        setRingOnly();
                    }else {
                        setSilent();
                    }
                }
            }
        });
    }

    /**
     * Set in initView; the ringer setters depend on it.
     */
    private AudioManager audioManager;

    /**
     * Normal ringer mode, with vibration turned on for both ringing and notifications.
     */
    private void setRingAndVibrate() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_ON);
    }

    /**
     * Ringer mode is set to vibrate with the ringer vibrate setting on and notification vibration
     * left on.
     */
    private void setVibrateOnly() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_ON);
    }

    /**
     * Normal ringer mode, with vibration turned off for both ringing and notifications.
     */
    private void setRingOnly() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_OFF);
    }

    /**
     * Silent ringer mode, with vibration turned off for both ringing and notifications.
     */
    private void setSilent() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_OFF);
    }
}
