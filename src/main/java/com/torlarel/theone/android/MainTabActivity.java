/*
 * Hosts five tabs (about, angels, action, updates and settings) in a TabHost, each showing its own
 * activity, and switches them from a row of five radio buttons. onCreate builds the five intents,
 * wires the buttons to this listener and adds the tabs. It then loads the normal and selected
 * icons and colors and marks the first button selected to match the first tab. onCheckedChanged is
 * where the tab changes: it resets every button to its normal look, then makes the checked
 * button's tab current and gives that button its selected icon and text color.
 */
package com.torlarel.theone.android;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

public class MainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{
	
    /**
     * Tab tags given to addTab in setupIntent and looked up again by setCurrentTabByTag, so both
     * must use these same fields.
     */
    final private String about_tab = "about_tab";
    final private String angel_tab = "angel_tab";
    final private String action_tab = "action_tab";
    final private String update_tab = "update_tab";
    final private String setting_tab = "setting_tab";

	private RadioButton radioButton0;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	
	public TabHost mHost;

    /**
     * Each intent names the activity that runs as a tab's content; all must exist before
     * setupIntent adds the tabs.
     */
    public Intent mAboutIntent;
    public Intent mAngelIntent;
    public Intent mActionIntent;
    public Intent mUpdateIntent;
    public Intent mSettingIntent;
    
	/**
	 * Text colors read from resources in onCreate: white marks the selected button and black the
	 * others.
	 */
	private int resColorSelected;
	private int resColorNormal;
	
	/**
	 * Icons drawn above each button's text; each button has a normal and a selected version,
	 * swapped by onCheckedChanged.
	 */
	private Drawable drawableAbout;
	private Drawable drawableAngel;
	private Drawable drawableAction;
	private Drawable drawableUpdate;
	private Drawable drawableSetting;
	private Drawable drawableAboutSelected;
	private Drawable drawableAngelSelected;
	private Drawable drawableActionSelected;
	private Drawable drawableUpdateSelected;
	private Drawable drawableSettingSelected;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintabs);
        
        mAboutIntent = new Intent(this, AboutActivity.class);
        mAngelIntent = new Intent(this, AngelActivity.class);
        mActionIntent = new Intent(this, ActionActivity.class);
        mUpdateIntent = new Intent(this, UpdateActivity.class);
        mSettingIntent = new Intent(this, SettingActivity.class);
        
        // initRadios needs the content view set above, and setupIntent needs the intents just
        // built.
        initRadios();
        setupIntent();
        
        this.resColorNormal = this.getResources().getColor(R.color.black);
        this.resColorSelected = this.getResources().getColor(R.color.white);
        
		this.drawableAbout = this.getResources().getDrawable(R.drawable.bottom_about);
		this.drawableAngel = this.getResources().getDrawable(R.drawable.bottom_angels);
		this.drawableAction = this.getResources().getDrawable(R.drawable.bottom_action);
		this.drawableUpdate = this.getResources().getDrawable(R.drawable.bottom_updates);
		this.drawableSetting = this.getResources().getDrawable(R.drawable.bottom_settings);	
		        
        this.drawableAboutSelected = this.getResources().getDrawable(R.drawable.bottom_about_selected);
        this.drawableAngelSelected = this.getResources().getDrawable(R.drawable.bottom_angels_selected);
        this.drawableActionSelected = this.getResources().getDrawable(R.drawable.bottom_action_selected);
        this.drawableUpdateSelected = this.getResources().getDrawable(R.drawable.bottom_updates_selected);
        this.drawableSettingSelected = this.getResources().getDrawable(R.drawable.bottom_settings_selected);

        // The first tab added is current by default, so button0 starts with the selected icon and
        // color.
        radioButton0.setCompoundDrawablesWithIntrinsicBounds(null, drawableAboutSelected, null, null);	
        radioButton0.setTextColor(resColorSelected);
    }
    
    
    private void initRadios() {	    	
    	radioButton0 = (RadioButton)findViewById(R.id.radio_button0);
    	radioButton0.setOnCheckedChangeListener(this);
    	
    	radioButton1 = (RadioButton)findViewById(R.id.radio_button1);
    	radioButton1.setOnCheckedChangeListener(this);
    	
    	radioButton2 = (RadioButton)findViewById(R.id.radio_button2);
    	radioButton2.setOnCheckedChangeListener(this);
    	
    	radioButton3 = (RadioButton)findViewById(R.id.radio_button3);
    	radioButton3.setOnCheckedChangeListener(this);
    	
    	radioButton4 = (RadioButton)findViewById(R.id.radio_button4);
    	radioButton4.setOnCheckedChangeListener(this);   	
    }
    
    private void setupIntent() {
        this.mHost = getTabHost();
        
        this.mHost.addTab(buildTabSpec(this.about_tab, R.string.about, R.drawable.bottom_about, mAboutIntent));
        this.mHost.addTab(buildTabSpec(this.angel_tab, R.string.angels, R.drawable.bottom_angels, mAngelIntent));
        this.mHost.addTab(buildTabSpec(this.action_tab, R.string.action, R.drawable.bottom_action, mActionIntent));
        this.mHost.addTab(buildTabSpec(this.update_tab, R.string.updates, R.drawable.bottom_updates, mUpdateIntent));
        this.mHost.addTab(buildTabSpec(this.setting_tab, R.string.settings, R.drawable.bottom_settings, mSettingIntent));
    }
    
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        // Each tab gets its tag, a label and icon from resources as its indicator, and the given
        // intent as its content.
        return this.mHost.newTabSpec(tag).setIndicator(this.getString(resLabel),this.getResources().getDrawable(resIcon)).setContent(content);
    }

	/**
	 * Returns true without adding items, so the options menu is empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// Calls with isChecked false change nothing; on a checked call all five buttons are first
		// reset, so the previously selected one loses its look.
		if (isChecked) {						
			this.radioButton0.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableAbout, null, null);		
			this.radioButton0.setTextColor(resColorNormal);
			
			this.radioButton1.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableAngel, null, null);		
			this.radioButton1.setTextColor(resColorNormal);
			
			this.radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableAction, null, null);		
			this.radioButton2.setTextColor(resColorNormal);
			
			this.radioButton3.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableUpdate, null, null);		
			this.radioButton3.setTextColor(resColorNormal);
			
			this.radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableSetting, null, null);		
			this.radioButton4.setTextColor(resColorNormal);
		}
		
		// For example, checking radio_button2 resets all buttons, makes action_tab current, and
		// gives radioButton2 the bottom_action_selected icon with white text. An ID not listed
		// here leaves only the reset.
		switch (cb.getId()) {
			 	case R.id.radio_button0:
			 		 if (isChecked) {
			 			this.mHost.setCurrentTabByTag(this.about_tab);  
			 			this.radioButton0.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableAboutSelected, null, null);			
			 			this.radioButton0.setTextColor(resColorSelected);		
			 		 }
			 		break;
			         
			    case R.id.radio_button1:
			 		 if (isChecked) {
			 			this.mHost.setCurrentTabByTag(this.angel_tab);  
			 			this.radioButton1.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableAngelSelected, null, null);		
			 			this.radioButton1.setTextColor(resColorSelected);
			 		 }
			         break;
			         
			    case R.id.radio_button2:
			 		 if (isChecked) {
			 			this.mHost.setCurrentTabByTag(this.action_tab);  
			 			this.radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableActionSelected, null, null);		
			 			this.radioButton2.setTextColor(resColorSelected);
			 		 }
			         break;
			         
			    case R.id.radio_button3:
			 		 if (isChecked) {      	
			 			this.mHost.setCurrentTabByTag(this.update_tab);  
			 			this.radioButton3.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableUpdateSelected, null, null);		
			 			this.radioButton3.setTextColor(resColorSelected);
			 		 }
				     break;
				         
			    case R.id.radio_button4:
					 if (isChecked) {      	
						this.mHost.setCurrentTabByTag(this.setting_tab);  
			 			this.radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, this.drawableSettingSelected, null, null);		
			 			this.radioButton4.setTextColor(resColorSelected);
					 }
					 break;
			     }
	}
	
}
