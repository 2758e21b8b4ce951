/*
 * Runs the main menu, where category buttons pick an image prefix and start the board, and a
 * settings dialog collects the player mode and difficulty. Choices move from the dialog's radio
 * buttons into fields, may then be written to three SharedPreferences files, and are read back
 * into a Bundle sent to BoardActivity. The imagePrefix field is shared state: a category tap sets
 * it before the dialog appears, and a non-empty value makes the dialog's OK start the board
 * instead of only closing it. A banner ad view is created in onCreate and receives the resume,
 * pause and destroy lifecycle calls.
 */
package com.gmail.khaldun95.memorychallenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

/**
 * One listener serves every menu button and the dialog's OK button, and onClick tells them apart
 * by comparing view identity.
 */
public class MainMenuActivity extends Activity  implements android.view.View.OnClickListener{

    Button btnShare;
    Button btnSettings;
    Button btnCartoon;
    Button btnMusic;
    Button btnHouse;
    Button btnMisc;
    Button btnRandom;

    /**
     * Each of the three preference files holds a single int under a key with the same name as the
     * file.
     */
    SharedPreferences playingOptionSettings;
    SharedPreferences playingLevelSettings;
    SharedPreferences playingOptionsDefault;

    /**
     * One Dialog is reused for the whole activity, and showDialog replaces its content on every
     * call, so the radio button and checkbox fields always point at the most recently inflated
     * views.
     */
    Dialog dialog;
    PlayingOption playingOption;
    /**
     * Holds the 0 to 2 form of playingOption that is written to preferences, and playingLevelValue
     * works the same way.
     */
    int playingOptionValue;
    PlayingLevel playingLevel;
    int playingLevelValue;
    RadioButton rdBtnOnePlayer;
    RadioButton rdBtnTwoPlayers;
    RadioButton rdBtnComputer;

    RadioButton rdBtnLevelLow;
    RadioButton rdBtnLevelMedium;
    RadioButton rdBtnLevelHigh;

    CheckBox chkPlayingOptionsDefault;

    /**
     * Set to "c_", "m_", "h_", "o_" or "R" by the category buttons and to "" when no category is
     * waiting, then passed to the board as "ImagePrefix".
     */
    String imagePrefix = "";

    BannerAdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // The lifecycle overrides below dereference bannerAdView, so it has to be assigned here
        // before any of them run.
        bannerAdView = new BannerAdView(this);
        bannerAdView.createAddAdView(findViewById(R.id.mainMenuBanner));

        // init dialog
        dialog = new Dialog(this, R.style.dialogNoTitle);
        // init buttons
        btnShare        = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnSettings     = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        btnCartoon      =  findViewById(R.id.btnCartoon);
        btnCartoon.setOnClickListener(this);
        btnMusic        = findViewById(R.id.btnMusic);
        btnMusic.setOnClickListener(this);
        btnHouse        = findViewById(R.id.btnHouse);
        btnHouse.setOnClickListener(this);
        btnMisc        = findViewById(R.id.btnMisc);
        btnMisc.setOnClickListener(this);
        btnRandom       = findViewById(R.id.btnRandom);
        btnRandom.setOnClickListener(this);

        // init settings
        playingOptionSettings = getSharedPreferences("PlayingOption", MODE_PRIVATE);
        playingLevelSettings  = getSharedPreferences("PlayingLevel", MODE_PRIVATE);
        playingOptionsDefault = getSharedPreferences("PlayingOptionsDefault", MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The button is used only for its Context, which is why the method can be static. It builds a
     * plain-text ACTION_SEND from a store link and the package name and opens it through a
     * chooser, and any exception, such as having no app to handle it, is printed and swallowed.
     */
    static void btnShareClicked(Button _v) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The parsed Uri is joined to the text through its string form.
            String shareBodyText ="Challenge your memory by the new/old game Memory Challenge with new exciting features\n" +
                    Uri.parse("http://play.google.com/store/apps/details?id=" + _v.getContext().getPackageName());
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Memory Challenge");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);


            _v.getContext().startActivity(Intent.createChooser(sharingIntent, "Share Memory Challenge with your friends"));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btnShare){
            btnShareClicked((Button)v);
        }

        // Each category tap records its prefix and then calls startActivityWithPrefix, which
        // either opens the dialog or goes straight to the board, depending on the stored default
        // flag.
        if(v == btnCartoon){
            imagePrefix = "c_";
            startActivityWithPrefix();
        }

        if(v == btnMusic){
            imagePrefix = "m_";
            startActivityWithPrefix();
        }

        if(v == btnHouse){
            imagePrefix = "h_";
            startActivityWithPrefix();
        }

        if (v == btnMisc){
            imagePrefix = "o_";
            startActivityWithPrefix();
        }

        if(v == btnRandom){
            imagePrefix = "R";
            startActivityWithPrefix();
        }

        // This matches the OK button inflated by showDialog.
        if(v == dialog.findViewById(R.id.btnDlgOk))
        {
            // Both readers fill the fields from the dialog's current radio state. If nothing ends
            // up saved, these fields are what the board receives. For example, on a first run with
            // the box unchecked and TwoPlayers and High chosen, the stored values read back as -1,
            // the fields are left alone, and the board gets TwoPlayers and High.
            getPlayingOption();
            getPlayingLevel();

            // Values are stored as 0, 1 and 2 in the order OnePlayer, TwoPlayers, Computer and
            // Low, Medium, High. The readers below use the same mapping. The flag follows the
            // checkbox, and 1 makes later category taps skip the dialog. Once choices are saved
            // they take precedence when the board starts, so every later OK saves them again.
            if(chkPlayingOptionsDefault.isChecked() || playingOptionSettings.contains("PlayingOption")){
                 SharedPreferences.Editor editPlayingOption = playingOptionSettings.edit();
                 editPlayingOption.putInt("PlayingOption", playingOptionValue);
                 // commit writes synchronously and its boolean result is ignored.
                 editPlayingOption.commit();

                 SharedPreferences.Editor editPlayingLevel = playingLevelSettings.edit();
                 editPlayingLevel.putInt("PlayingLevel",playingLevelValue);
                 editPlayingLevel.commit();

                 SharedPreferences.Editor editPlayingOptionsDefault = playingOptionsDefault.edit();
                 editPlayingOptionsDefault.putInt("PlayingOptionsDefault",chkPlayingOptionsDefault.isChecked() ? 1 : 0);
                 editPlayingOptionsDefault.commit();
            }

            // In the category path the board starts with skipDialog true, so the dialog is not
            // shown again even when the flag is 0. In the settings path the prefix is "", so OK
            // only saves and closes.
            if(imagePrefix != "")
                startActivityWithPrefix(true);
            else
                dialog.dismiss();
        }

        if(v == btnSettings){
            // Clearing the prefix makes a later OK only save and close.
            imagePrefix = "";
            showDialog();
        }
    }

    /**
     * The dialog is shown only when skipDialog is false and the stored flag is 0, and a flag that
     * was never saved also counts as 0. Otherwise the board starts. For example, with the flag
     * saved as 1, tapping Music sets "m_", reads the stored option and level, and opens the board.
     */
    private void startActivityWithPrefix(boolean _skipDialog){
        if( _skipDialog == false && playingOptionsDefault != null && playingOptionsDefault.getInt("PlayingOptionsDefault", 0) == 0)
        {
            showDialog();
        }else {
            // Stored values from 0 to 2 overwrite the fields, and a missing or out-of-range value
            // leaves them as they were.
            getPlayingOptionsLevelsFromPreferences();
            Bundle args = new Bundle();
            args.putSerializable("PlayingOption",playingOption);
            args.putSerializable("PlayingLevel",playingLevel);
            args.putSerializable("ImagePrefix",imagePrefix);

            Intent i=new Intent(getApplicationContext(), BoardActivity.class);
            i.putExtras(args);

            // The prefix is reset before the start, so a later OK reached from settings does not
            // launch the board.
            imagePrefix = "";
            dialog.dismiss();

            startActivity(i);
        }
    }

    private void startActivityWithPrefix(){
        startActivityWithPrefix(false);
    }

    /**
     * The lookups depend on showDialog having already set the dialog's content. When neither of
     * the first two buttons is checked, Computer is chosen, and the 0, 1, 2 codes follow the
     * button order.
     */
    private void getPlayingOption() {
        rdBtnOnePlayer = dialog.findViewById(R.id.rdBtnOnePlayer);
        rdBtnTwoPlayers = dialog.findViewById(R.id.rdBtnTwoPlayers);
        rdBtnComputer = dialog.findViewById(R.id.rdBtnComputer);

        if (rdBtnOnePlayer.isChecked() == true) {
            playingOption = PlayingOption.OnePlayer;
            playingOptionValue = 0;
        } else if (rdBtnTwoPlayers.isChecked() == true) {
            playingOption = PlayingOption.TwoPlayers;
            playingOptionValue = 1;
        } else {
            playingOption = PlayingOption.Computer;
            playingOptionValue = 2;
        }
    }

    private void getPlayingLevel(){
        //init levels radiobuttons
        rdBtnLevelLow = dialog.findViewById(R.id.rdBtnLevelLow);
        rdBtnLevelMedium = dialog.findViewById(R.id.rdBtnLevelMedium);
        rdBtnLevelHigh = dialog.findViewById(R.id.rdBtnLevelHigh) ;

        if(rdBtnLevelLow.isChecked() == true)
        {
            playingLevel = PlayingLevel.Low;
            playingLevelValue = 0;
        }else if (rdBtnLevelMedium.isChecked() == true)
        {
            playingLevel = PlayingLevel.Medium;
            playingLevelValue = 1;
        }else{
            playingLevel = PlayingLevel.High;
            playingLevelValue = 2;
        }
    }

    /**
     * Setting the content again inflates fresh views, so every view field is reassigned here
     * before checkPreferences sets their checked state.
     */
    private void showDialog(){
        // show dialog to choose playing option and playing level
        dialog.setContentView(R.layout.player_options_dialog);
        dialog.setTitle("Playing options");

        Button btnOk = dialog.findViewById(R.id.btnDlgOk);
        chkPlayingOptionsDefault =  dialog.findViewById(R.id.chkPlayingOptionsDefault);
        // init buttons
        rdBtnOnePlayer = dialog.findViewById(R.id.rdBtnOnePlayer);
        rdBtnTwoPlayers = dialog.findViewById(R.id.rdBtnTwoPlayers);
        rdBtnComputer = dialog.findViewById(R.id.rdBtnComputer);

        //init levels radiobuttons
        rdBtnLevelLow = dialog.findViewById(R.id.rdBtnLevelLow);
        rdBtnLevelMedium = dialog.findViewById(R.id.rdBtnLevelMedium);
        rdBtnLevelHigh = dialog.findViewById(R.id.rdBtnLevelHigh) ;

        // set listner
        btnOk.setOnClickListener(this);
        // check default selected options
        checkPreferences();
        // show dialog
        dialog.show();
    }

    /**
     * The repeated getInt calls return -1 when a key is missing, and -1 matches none of the
     * branches.
     */
    private void getPlayingOptionsLevelsFromPreferences(){
        if(playingOptionSettings != null){
            if(playingOptionSettings.getInt("PlayingOption", -1) == 0){
                playingOption = PlayingOption.OnePlayer;
            }else if(playingOptionSettings.getInt("PlayingOption", -1) == 1){
                playingOption = PlayingOption.TwoPlayers;
            }else if(playingOptionSettings.getInt("PlayingOption", -1) == 2){
                playingOption = PlayingOption.Computer;
            }
        }

        if(playingLevelSettings != null){
            if(playingLevelSettings.getInt("PlayingLevel", -1) == 0){
                playingLevel = PlayingLevel.Low;
            }else if(playingLevelSettings.getInt("PlayingLevel", -1) == 1){
                playingLevel = PlayingLevel.Medium;
            }else if(playingLevelSettings.getInt("PlayingLevel", -1) == 2){
                playingLevel = PlayingLevel.High;
            }
        }
    }

    /**
     * The radio button matching the stored value is checked, with OnePlayer and Low as the
     * fallback when the value is missing (-1) or outside 0 to 2. The checkbox is only ever set to
     * checked here, never cleared.
     */
    private void checkPreferences(){
        if(playingOptionSettings != null){
            if(playingOptionSettings.getInt("PlayingOption", -1) == 0){
                rdBtnOnePlayer.setChecked(true);
            }else if(playingOptionSettings.getInt("PlayingOption", -1) == 1){
                rdBtnTwoPlayers.setChecked(true);
            }else if(playingOptionSettings.getInt("PlayingOption", -1) == 2){
                rdBtnComputer.setChecked(true);
            }else
            {
                rdBtnOnePlayer.setChecked(true);
            }
        }


        if(playingLevelSettings != null){
            if(playingLevelSettings.getInt("PlayingLevel", -1) == 0){
                rdBtnLevelLow.setChecked(true);
            }else if(playingLevelSettings.getInt("PlayingLevel", -1) == 1){
                rdBtnLevelMedium.setChecked(true);
            }else if(playingLevelSettings.getInt("PlayingLevel",-1) == 2){
                rdBtnLevelHigh.setChecked(true);
            }else
            {
                rdBtnLevelLow.setChecked(true);
            }
        }

        if(playingOptionsDefault != null && playingOptionsDefault.getInt("PlayingOptionsDefault",0) != 0){
            chkPlayingOptionsDefault.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes after the activity does.
        bannerAdView.onResume();
    }

    @Override
    public void onPause() {

        // The banner pauses before the activity does, the reverse of the resume order.
        bannerAdView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity's own teardown.
        bannerAdView.onDestroy();
        super.onDestroy();
    }
}
