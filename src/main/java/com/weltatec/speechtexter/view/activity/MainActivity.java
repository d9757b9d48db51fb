/*
 * Runs the main dictation screen: it turns speech into text in an editable note, keeps the note
 * between launches and saves it to the note store. onCreate binds the views, loads the note and
 * dictionary stores, restores the last text from preferences or from intent extras, and schedules
 * a daily notification alarm. onResume reapplies the font, theme, peep and language settings, then
 * rebuilds the speech recognizer, so loadLanguage must run before setupSpeechRecognizer. The mic
 * button sets the shared listening flag, and the recognition listener appends each result (swapped
 * for a dictionary replacement when one matches) and starts listening again until a stop. The
 * flags listening, breakTimerRunning, canDelete and undoAvailable, together with musicVolume, are
 * shared across click handlers, listener callbacks and lifecycle methods.
 */
package com.weltatec.speechtexter.view.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.database.DictionaryStore;
import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.broadcast.BroadcastNotification;
import com.weltatec.speechtexter.dialog.DeleteNoteDialog;
import com.weltatec.speechtexter.dialog.RenameFileDialog;
import com.weltatec.speechtexter.dialog.ExportDialog;
import com.weltatec.speechtexter.dialog.GuideDialog;
import com.weltatec.speechtexter.dialog.InfoDialog;
import com.weltatec.speechtexter.dialog.NetworkWarningDialog;
import com.weltatec.speechtexter.dialog.SelectLanguageDialog;
import com.weltatec.speechtexter.model.SavedText;
import com.weltatec.speechtexter.model.DictionaryEntry;
import com.weltatec.speechtexter.view.ads.MyBaseMainActivity;
import com.weltatec.speechtexter.view.ads.AdCallback;
import com.weltatec.speechtexter.view.ads.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dialog listener interfaces let the dialogs call back here: DeleteNoteDialog calls onConfirm,
 * RenameFileDialog calls onRename and SelectLanguageDialog calls onLanguageSelected.
 */
public class MainActivity extends MyBaseMainActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DeleteNoteDialog.DeleteNoteListener,
        RenameFileDialog.RenameFileListener, SelectLanguageDialog.OnLanguageChosenListener {

    /**
     * Scratch list that is refilled from noteStore before each title or content comparison. It is
     * not otherwise kept in step with the store.
     */
    private List<SavedText> savedNotes = new ArrayList<>();
    private NoteStore noteStore;
    private TextView fileNameText;
    private EditText contentEdit;
    private RelativeLayout fileNameLayout;
    private LinearLayout contentLayout;
    private TextView languageText;
    private ImageView micButton;
    private ImageView keyboardButton;
    private ImageView copyButton;
    private ImageView deleteButton;
    private ImageView backButton;
    private SharedPreferences mainPrefs;
    private SharedPreferences settingsPrefs;
    private Boolean newNoteOnStartup;
    private String savedContent;
    private String savedFileText;
    private int fontSize;
    private String fontName;
    private Typeface typeface;
    private Boolean darkTheme;
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * True from a mic press until a stop, whether manual, by break timer, by language change or by
     * onStop. The error handler and its delayed restart read it to decide whether to resume
     * listening.
     */
    private Boolean listening = false;
    private String intentText;
    /**
     * Dictionary entries matched against each recognition result. They are reloaded from
     * keywordStore on every resume.
     */
    private List<DictionaryEntry> keywords = new ArrayList<>();
    private DictionaryStore keywordStore;
    private String recognizedText;
    private Boolean matchFound;
    /**
     * Holds the NAMETEXTSAVED extra, so it is null when the activity was started without that
     * extra. onCreate then replaces it with the default name only if the name field is empty.
     */
    private String savedFileName = "";
    /**
     * Text appended by the most recent result, including its trailing space. The delete button
     * cuts it off the end and the back button appends it again.
     */
    private String lastInsertedText = "";
    private Boolean canDelete = false;
    private Boolean autoSaveEnabled;
    /**
     * Stays null until the first no-match or speech-timeout error starts it, which is why every
     * cancel is guarded by breakTimerRunning.
     */
    private CountDownTimer breakTimer;
    private Boolean breakTimerRunning = false;
    /**
     * Set only by a delete and cleared by an undo or a new result, so undo can restore just the
     * text that the last delete removed.
     */
    private Boolean undoAvailable = false;
    private Boolean peepMode;
    /**
     * Media volume captured when dictation starts with peep mode off, and restored by every stop
     * path. Until the first capture it holds the int default of zero.
     */
    private int musicVolume;
    private AlarmManager alarmManager;
    private PendingIntent alarmPendingIntent;
    private Intent alarmIntent;
    private Calendar alarmTime;
    /**
     * Opens a two-second window in which a second back press finishes the activity.
     */
    private boolean backPressedOnce = false;

    public static final int REQUEST_CODE = 1000;
    /**
     * Language tag for recognition, read from LANGUAGETOSPEECH by loadLanguage and put into the
     * recognizer intent.
     */
    private String languageToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check permission
        checkPermissions();

        setContentView(R.layout.activity_main);
        // Must come before restoreState and the intent handling below, because both write into
        // contentEdit and fileNameText.
        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        //setup note store and keywords store
        noteStore = new NoteStore(this);
        keywordStore = new DictionaryStore(this);
        // Loaded again in setupSpeechRecognizer on each resume; this first load fills the list
        // before any resume.
        keywords = keywordStore.getAllEntries();

        settingsPrefs = getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        mainPrefs = getSharedPreferences("Shared_Preferences_Main", Context.MODE_PRIVATE);
        // Needs both preference files assigned just above, because it reads NEWNOTEONSTARTUP from
        // settingsPrefs and the saved text from mainPrefs.
        restoreState();

        //get text and file name passed in by the intent
        Intent intent = getIntent();
        // Both extras are null on a plain launch. When the name extra is present, the passed text
        // and name replace whatever restoreState put into the fields.
        intentText = intent.getStringExtra("MYTEXT");
        savedFileName = intent.getStringExtra("NAMETEXTSAVED");
        if (savedFileName != null) {
            contentEdit.setText(intentText);
            fileNameText.setText(savedFileName);
        }

        //if there's no file name yet, set fileNameText to the default file name
        if (fileNameText.getText().toString().isEmpty()){
            // Reached when restoreState skipped restoring (new note on startup) and no name came
            // through the intent, or when the stored name was empty.
            savedFileName = getResources().getString(R.string.name_file);
            fileNameText.setText(savedFileName);
        }

        ///set a daily 9AM alarm to send notification to user
        scheduleDailyAlarm();

        //show user guide dialog when first time launch app
        boolean isFirstRun = getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE).getBoolean("GUIDE", true);
        // GUIDE defaults to true, so the guide keeps showing on each creation until something
        // stores GUIDE as false.
        if (isFirstRun){
            GuideDialog guideDialog = new GuideDialog();
                    guideDialog.show(getSupportFragmentManager(), "DIALOG");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //load saved preferences when switch back to app
        applyFontSize();
        // Settings are reloaded on each resume so that changes made in SettingActivity take effect
        // when the user comes back.
        applyTheme();
        applyFontType();
        loadPeepSetting();
        loadLanguage();

        //setup speech recognition with preferences
        setupSpeechRecognizer();

        //warn when there's no network connection
        checkConnectivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("#56", "onStop: ");
        //save text and filename so can get back later
        getSharedPreferences("Shared_Preferences_Main", Context.MODE_PRIVATE).edit()
                .putString("SAVEEDITTEXT", contentEdit.getText().toString())
                .commit();
        getSharedPreferences("Shared_Preferences_Main", Context.MODE_PRIVATE).edit()
                .putString("SAVEFILETEXT", fileNameText.getText().toString())
                .commit();
        //auto save note
        autoSaveNote();
        //unmute volume
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The same volume restore as a manual stop, so leaving the app never keeps media muted;
        // with peep mode off, only dictation mutes it, so the volume is left alone otherwise.
        if (!peepMode) {
            if (listening) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
            }
        } else {
            // With peep mode on, the media stream is set to its maximum whether or not dictation
            // was running.
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_PLAY_SOUND);
        }
        //in case onStop called while recognition listening
        if (breakTimerRunning){
            breakTimer.cancel();
        }
        // Clearing listening after cancel also stops the 500 ms restart that onError may already
        // have posted, since that runnable checks the flag before restarting.
        speechRecognizer.cancel();
        listening = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("#56", "onDestroy: ");
        // The recognizer is released only here and when setupSpeechRecognizer replaces it on the
        // next resume.
        speechRecognizer.destroy();
    }

    @Override
    public void onBackPressed() {
        //close navigation drawer when back pressed
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //or close app
            if (backPressedOnce) {
                // Removes every pending callback and message from handler before releasing the ad
                // manager and finishing.
                handler.removeCallbacksAndMessages(null);
                AdManager.release();
                finish();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, getString(R.string.doublebacktoexit), Toast.LENGTH_SHORT).show();
            // Created on the main thread, so the reset runs on the main looper. A second press
            // later than 2000 ms starts a fresh window instead of exiting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save matches the note by exact, case-sensitive title. A title that already exists is
        // updated with the current text, and a new title is inserted.
        if (id == R.id.action_Save) {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();

            //update notes if duplicate filename are discovered,
            //else saved as new note
            Boolean isDuplicated = false;
            savedNotes.clear();
            savedNotes = noteStore.getAllNotes();
            // The loop does not stop at the first hit; any matching title sets the flag.
            for (int i = 0; i < savedNotes.size(); i++) {
                if (savedNotes.get(i).getTitle().equals(fileNameText.getText().toString())){
                    isDuplicated = true;
                }
            }

            if (!isDuplicated){
                // The date is stamped as day/month/year, each field zero-padded, in the default
                // locale.
                String dateSave = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                noteStore.insertNote(new SavedText(contentEdit.getText().toString(), fileNameText.getText().toString(), dateSave));
                Toast.makeText(MainActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
            }else{
                String dateSave = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                // updateNote receives the same title that matched, along with the current text and
                // today's date.
                noteStore.updateNote(new SavedText(contentEdit.getText().toString(), fileNameText.getText().toString(), dateSave));
                Toast.makeText(MainActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        if (id == R.id.action_NewNote) {
            //chec if current note are new, if new and non-empty,
            //show delete confirm dialog
            //if empty or already saved,
            //create new note
            Boolean isCurrentNote = false;
            // A note counts as current when its exact text equals a stored note's content; the
            // titles are not compared here.
            savedNotes.clear();
            savedNotes = noteStore.getAllNotes();
            for (int i = 0; i < savedNotes.size(); i++){
                if (savedNotes.get(i).getContent().equals(contentEdit.getText().toString())){
                    isCurrentNote = true;
                }
            }
            // Unsaved, non-empty text asks for confirmation, and the dialog's onConfirm callback
            // clears the editor. Otherwise the editor is cleared at once.
            if (!isCurrentNote && !contentEdit.getText().toString().isEmpty()){
                DeleteNoteDialog deleteNoteDialog = new DeleteNoteDialog();
                deleteNoteDialog.show(getSupportFragmentManager(), "DIALOG");
                deleteNoteDialog.setListener(this);
            }else{
                contentEdit.setText("");
                fileNameText.setText(getResources().getString(R.string.name_file));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.nav_Information) {
            new InfoDialog().show(getSupportFragmentManager(), "DIALOG");
        } else if (id == R.id.nav_Rate) {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
            // Opens the store listing for this app, built from the package name.
            appStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(appStoreIntent);
        } else if (id == R.id.nav_Share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, ""));
        } else if (id == R.id.nav_Feedback) {
            Intent sendEmail = new Intent(Intent.ACTION_SEND);
            sendEmail.setType("text/plain");
            // EXTRA_EMAIL takes an array of addresses, so the single support address is wrapped in
            // one.
            sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_feedback_speechtexter));
            sendEmail.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(sendEmail, ""));
        } else if (id == R.id.nav_TextSaved) {
            // The next screen opens only when AdManager calls onComplete, so navigation waits on
            // the ad callback.
            AdManager.showAd(new AdCallback() {
                @Override
                public void onComplete(Object object, int result) {
                    Intent intent = new Intent(getApplicationContext(), TextSavedActivity.class);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.nav_ExportSD) {
            ExportDialog exportDialog = new ExportDialog();
            Bundle bundle = new Bundle();
            // The same dialog handles both exports; the EXPORT argument string (SD here, PDF
            // below) tells it which one to perform.
            bundle.putString("EXPORT", getResources().getString(R.string.export_file_to_sd));
            exportDialog.setArguments(bundle);
            exportDialog.show(getSupportFragmentManager(), "DIALOG");
        } else if (id == R.id.nav_ExportPDF) {
            ExportDialog exportDialog = new ExportDialog();
            Bundle bundle = new Bundle();
            bundle.putString("EXPORT", getResources().getString(R.string.export_file_to_pdf));
            exportDialog.setArguments(bundle);
            exportDialog.show(getSupportFragmentManager(), "DIALOG");
        } else if (id == R.id.nav_NewNote){
            //check if current note are new, if new and non-empty, show delete confirm dialog
            //if empty or already saved, create new note
            Boolean isCurrentNote = false;
            savedNotes.clear();
            savedNotes = noteStore.getAllNotes();
            for (int i = 0; i < savedNotes.size(); i++){
                if (savedNotes.get(i).getContent().equals(contentEdit.getText().toString())){
                    isCurrentNote = true;
                }
            }
            if (!isCurrentNote && !contentEdit.getText().toString().isEmpty()){
                DeleteNoteDialog deleteNoteDialog = new DeleteNoteDialog();
                deleteNoteDialog.show(getSupportFragmentManager(), "DIALOG");
                deleteNoteDialog.setListener(this);
            }else{
                contentEdit.setText("");
                fileNameText.setText(getResources().getString(R.string.name_file));
            }
        } else if (id == R.id.nav_Settings) {
            AdManager.showAd(new AdCallback() {
                @Override
                public void onComplete(Object object, int result) {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.nav_Dictionary) {
            AdManager.showAd(new AdCallback() {
                @Override
                public void onComplete(Object object, int result) {
                    Intent intent = new Intent(getApplicationContext(), DictionaryActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Every drawer item ends here, so the drawer closes after any selection, including
        // unmatched ids.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRename(String name) {
        // Only the displayed name changes. Saving later under this name inserts a new note unless
        // a note with that title already exists.
        fileNameText.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Each id handled below belongs to a view registered in bindViews.
        final int id = v.getId();

        if (id == R.id.imv_KeywordHomeMain) {
            InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            inputMM.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        } else if (id == R.id.imv_CoppyHomeMain) {
            copyToClipboard(contentEdit.getText().toString());

        } else if (id == R.id.imv_MicHomeMain) {
            // Starting dictation either captures the current media volume and mutes it (peep off)
            // or raises the volume to maximum (peep on), then starts the recognizer.
            if (!listening) {
                //mute volume unless peep mode is on
                if (!peepMode) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE);
                } else {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);

                }
                //start listening
                speechRecognizer.startListening(recognizerIntent);
                listening = true;
                // Lets the next no-match or timeout error start a fresh break timer.
                breakTimerRunning = false;
                Toast.makeText(MainActivity.this, getResources().getString(R.string.start), Toast.LENGTH_SHORT).show();

            } else {
                //if volume muted, unmute it
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The same volume restore used by the break timer and a language change: the saved
                // level with peep off, the maximum with peep on.
                if (!peepMode) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            musicVolume,
                            0);
                } else {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);
                }
                //stop recording
                if (breakTimerRunning) {
                    breakTimer.cancel();
                }
                speechRecognizer.cancel();
                listening = false;
                Toast.makeText(MainActivity.this, getResources().getString(R.string.stop), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.imv_DeleteHomeMain) {
            //check last text inserted into EditText, delete them when delete button pressed
            if (!lastInsertedText.isEmpty() && canDelete
                    && contentEdit.getText().toString().endsWith(lastInsertedText)) {
                // Removes the most recent dictation by cutting lastInsertedText's length off the
                // end of the text, only while the text still ends with that insertion.
                // canDelete is set only after a result is appended (or an undo), and is cleared
                // here, so one press removes at most one insertion. For example, "hello world "
                // with lastInsertedText "world " becomes "hello ".
                contentEdit.setText(contentEdit.getText().toString().substring(0,
                        contentEdit.getText().toString().length() - lastInsertedText.length()));
                // Keeps the cursor at the end of the text so later results and keyboard input
                // continue from there.
                contentEdit.setSelection(contentEdit.length());
                undoAvailable = true;
                canDelete = false;
            }
        } else if (id == R.id.imv_BackHomeMain) {
            //undo last delete
            if (undoAvailable) {
                // Appends the removed text back at the end. For example, "hello " with
                // lastInsertedText "world " becomes "hello world ", and canDelete lets a second
                // delete remove it again.
                contentEdit.setText(contentEdit.getText().toString() + lastInsertedText);
                contentEdit.setSelection(contentEdit.length());
                undoAvailable = false;
                canDelete = true;
            }
        } else if (id == R.id.relative_FiletxtHomeMain) {
            //rename file
            RenameFileDialog renameFileDialog = new RenameFileDialog();
            // The dialog reports the new name through onRename.
            renameFileDialog.show(getSupportFragmentManager(), "DIALOG");
            renameFileDialog.setListener(this);
        } else if (id == R.id.txt_DisplayCurrentLanguage){
            //select language
            SelectLanguageDialog selectLanguageDialog = new SelectLanguageDialog();
            selectLanguageDialog.show(getSupportFragmentManager(), "DIALOG");
            // The dialog reports its choice through onLanguageSelected.
            selectLanguageDialog.setListener(this);
        }

    }

    @Override
    public void onLanguageSelected(String language) {
        //change displayed language (in main activity)
        languageText.setText(language);

        // A null choice shows the current languageToSpeech label instead. The intent extra below
        // still receives the value that was passed in.
        if (language == null) {
            languageText.setText(languageToSpeech);
        }

        //change language to speech recognition
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);

        //speech recognition is stopped so the new language is used on the next start
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (breakTimerRunning) {
            breakTimer.cancel();
        }
        // Only active dictation is stopped; the volume is restored the same way as a manual stop,
        // and the next mic press uses the new language.
        if (listening) {
            if (!peepMode) {
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        musicVolume,
                        0);
            } else {
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_PLAY_SOUND);
            }
            speechRecognizer.cancel();
            listening = false;
            Toast.makeText(MainActivity.this, getResources().getString(R.string.stop), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadLanguage() {
        // Falls back to "en-US" when no language has been stored.
        languageToSpeech = mainPrefs.getString("LANGUAGETOSPEECH", "en-US");
        languageText.setText(languageToSpeech);
    }

    public void copyToClipboard(String text) {
        // Below Honeycomb the older text-only ClipboardManager is used; later versions put a
        // plain-text ClipData on the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // The first argument is only the clip's label; the copied content is text.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Your OTP", text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getApplicationContext(),
                getResources().getText(R.string.copy_all_successfully), Toast.LENGTH_SHORT).show();
    }

    private void checkPermissions() {
        // Audio permission is needed for recognition, and storage permission is requested
        // alongside it.
        int audioPermissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissionsArray = new ArrayList<>();

        if (audioPermissionGranted != PackageManager.PERMISSION_GRANTED) {
            permissionsArray.add(Manifest.permission.RECORD_AUDIO);
        }
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The array is null when nothing is missing, so requestPermissions runs only when at least
        // one permission is absent, using request code 123.
        String[] permissionsNeeded = !permissionsArray.isEmpty() ? permissionsArray.toArray(new String[permissionsArray.size()]) : null;

        if (permissionsNeeded != null && permissionsNeeded.length > 0) {
            ActivityCompat.requestPermissions(this, permissionsNeeded, 123);
        }
    }

    @Override
    public void onConfirm(String name) {
        // Called by DeleteNoteDialog after confirmation. It puts the given string into the editor
        // and resets the name to the default.
        contentEdit.setText(name);
        fileNameText.setText(getResources().getString(R.string.name_file));
    }

    public void bindViews() {
        fileNameText = findViewById(R.id.txt_FiletxtHomeMain);
        contentEdit = findViewById(R.id.edt_HomeMain);
        fileNameLayout = findViewById(R.id.relative_FiletxtHomeMain);
        languageText = findViewById(R.id.txt_DisplayCurrentLanguage);
        micButton = findViewById(R.id.imv_MicHomeMain);
        keyboardButton = findViewById(R.id.imv_KeywordHomeMain);
        copyButton = findViewById(R.id.imv_CoppyHomeMain);
        deleteButton = findViewById(R.id.imv_DeleteHomeMain);
        backButton = findViewById(R.id.imv_BackHomeMain);
        contentLayout = findViewById(R.id.linear_ContentMain);

        // Seven views share this activity as their click listener, and onClick tells them apart by
        // id.
        keyboardButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        languageText.setOnClickListener(this);
        fileNameLayout.setOnClickListener(this);
    }

    public void restoreState() {
        //load newNoteOnStartup setting
        //if true => don't restore the EditText
        //else restore
        newNoteOnStartup = settingsPrefs.getBoolean("NEWNOTEONSTARTUP", false);
        // NEWNOTEONSTARTUP defaults to false, so by default the last text and name saved in onStop
        // come back.
        if (!newNoteOnStartup) {
            savedContent = mainPrefs.getString("SAVEEDITTEXT", "");
            contentEdit.setText(savedContent);
            // The stored name falls back to the default name resource when none was saved.
            savedFileText = mainPrefs.getString("SAVEFILETEXT", getResources().getString(R.string.name_file));
            fileNameText.setText(savedFileText);
        }
    }

    //load and apply size
    public void applyFontSize() {
        // setTextSize takes scaled sp units, so the default of 18 means 18 sp.
        fontSize = settingsPrefs.getInt("FONTSIZE", 18);
        contentEdit.setTextSize(fontSize);
    }

    //load and apply font type
    public void applyFontType() {
        // Names are matched exactly. A name that matches no branch leaves typeface unchanged, and
        // on the first call that field is null, which gives the default typeface.
        fontName = settingsPrefs.getString("FONTTYPE", "Default Font");

        if (fontName.equals("Droid Sans")) {
            typeface = ResourcesCompat.getFont(this, R.font.droidsansregular);
        } else if (fontName.equals("Droid Serif")) {
            typeface = ResourcesCompat.getFont(this, R.font.droidserif);
        } else if (fontName.equals("Indie Flower")) {
            typeface = ResourcesCompat.getFont(this, R.font.indieflower);
        } else if (fontName.equals("Josefin Sans ")) {
            typeface = ResourcesCompat.getFont(this, R.font.josefinsanslight);
        } else if (fontName.equals("Libre Baskerville")) {
            typeface = ResourcesCompat.getFont(this, R.font.librebaskervilleregular);
        } else if (fontName.equals("Robotos Slab")) {
            typeface = ResourcesCompat.getFont(this, R.font.robotoslablight);
        } else if (fontName.equals("Nunito")) {
            typeface = ResourcesCompat.getFont(this, R.font.nunito);
        } else if (fontName.equals("Default Font")) {
            typeface = ResourcesCompat.getFont(this, R.font.robotoregular);
        }
        contentEdit.setTypeface(typeface);
    }

    //load and apply theme (light or dark)
    public void applyTheme() {
        darkTheme = settingsPrefs.getBoolean("DARKTHEME", false);
        // Only the content area, the editor text and the file name are recolored; the rest of the
        // layout keeps its own colors.
        if (!darkTheme) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.appWhite));
            contentEdit.setTextColor(getResources().getColor(R.color.appBlack));
            fileNameText.setTextColor(getResources().getColor(R.color.appGray));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.appBlack));
            contentEdit.setTextColor(getResources().getColor(R.color.appWhite));
            fileNameText.setTextColor(getResources().getColor(R.color.appWhite));
        }
    }

    public void autoSaveNote() {
        Log.d("#56", "setAutoSave: ");
        // Same insert-or-update rule as the Save menu item, by exact title, but with no toast. It
        // runs from onStop when AUTOSAVE is true, and AUTOSAVE defaults to false.
        autoSaveEnabled = settingsPrefs.getBoolean("AUTOSAVE", false);
        if (autoSaveEnabled) {
            Boolean isDuplicated = false;
            savedNotes = noteStore.getAllNotes();
            for (int i = 0; i < savedNotes.size(); i++) {
                if (savedNotes.get(i).getTitle().equals(fileNameText.getText().toString()))
                    isDuplicated = true;
            }
            if (!isDuplicated) {
                Log.d("#56", "save ");
                String dateSave = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                noteStore.insertNote(new SavedText(contentEdit.getText().toString(), fileNameText.getText().toString(), dateSave));
            } else {
                String dateSave = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                noteStore.updateNote(new SavedText(contentEdit.getText().toString(), fileNameText.getText().toString(), dateSave));
                Log.d("#56", "update");
            }
        }
    }

    //load "peepMode"
    // in this mode, the media volume is kept up instead of muted while listening
    public void loadPeepSetting() {
        // PEEP defaults to false. It is read on each resume and consulted by every volume change
        // in this class.
        peepMode = settingsPrefs.getBoolean("PEEP", false);
    }

    ///set a daily 9AM alarm to send notification to user
    public void scheduleDailyAlarm() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(this, BroadcastNotification.class);

        // Set the alarm to start at 9 a.m.
        alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, 9);
        alarmTime.set(Calendar.MINUTE, 0);
        // if 9 a.m. has already passed today, start tomorrow
        if (alarmTime.getTime().compareTo(new Date()) < 0) {
            alarmTime.add(Calendar.DATE, 1);
        }
        // FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras, so scheduling
        // again targets the same alarm.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);
    }

    public void setupSpeechRecognizer() {

        //create speech recognizer, releasing the one made on the previous resume
        if (speechRecognizer != null) {
            // Destroys the previous recognizer so that repeated resumes do not leave several
            // connected to the recognition service.
            speechRecognizer.destroy();
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        //recognizer intent
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits open dictation rather than short search phrases.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageToSpeech);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());

        //load keywords
        keywords.clear();
        // Reloaded here so dictionary edits take effect on the next resume.
        keywords = keywordStore.getAllEntries();

        //speech recognition
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.d("#121", "onBeginningOfSpeech: ");
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                Log.d("#121", "onBufferReceived: ");
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Cancels the failed session first. ERROR_NO_MATCH and ERROR_SPEECH_TIMEOUT start
                // the break timer only when none is running, so repeated silent errors within one
                // break share a single countdown.
                speechRecognizer.cancel();
                Log.d("#121", String.valueOf(error));
                // Example: with LONGESTBREAK at 1, the first silent error starts a 60000 ms
                // countdown. Later errors do not reset it, and only a result in onResults cancels
                // it.
                if ((error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) && !breakTimerRunning) {
                    startBreakTimer();
                    breakTimerRunning = true;
                }

                Log.d("#121", String.valueOf(listening));
                if (listening) {
                    Log.d("#121", "why");
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Mutes the media stream again before the restart when peep mode is off.
                    if (!peepMode) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE);
                    }

                    //restart listening after a short delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (listening) {
                                speechRecognizer.startListening(recognizerIntent);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onResults(Bundle results) {
                Log.d("#121", "onResults: ");

                //break timer no longer waits when results are returned
                if(breakTimerRunning){
                    breakTimerRunning = false;
                    breakTimer.cancel();
                }

                //retrieve recognition results
                List<String> results_array = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                //compare recognition results with keywords

                matchFound = false;
                // Uses the first hypothesis in the list, which is the most likely one.
                recognizedText = results_array.get(0);
                Log.d("#121", recognizedText);
                // Matching ignores case and compares the whole phrase. Example: an entry spoken as
                // "comma" with replacement "," matches the result "Comma" and appends ", ". The
                // loop does not break, so each matching entry appends its replacement.
                for (int i = 0; i < keywords.size(); i++) {
                    if (keywords.get(i).getSpokenText().toLowerCase().equals(recognizedText.toLowerCase())) {
                        contentEdit.setText(contentEdit.getText().toString() + keywords.get(i).getReplacement() + " ");
                        matchFound = true;
                        lastInsertedText = keywords.get(i).getReplacement() + " ";
                        contentEdit.setSelection(contentEdit.length());
                    }
                }

                // Unmatched text is lowercased and appended with a trailing space. Example: "Hello
                // World" adds "hello world ".
                if (!matchFound) {
                    contentEdit.setText(contentEdit.getText().toString() + recognizedText.toLowerCase() +" ");
                    lastInsertedText = recognizedText.toLowerCase() + " ";
                    contentEdit.setSelection(contentEdit.length());
                }

                // After new text, the back button no longer re-appends the last deleted text.
                undoAvailable = false;
                //restart speech recognition
                speechRecognizer.cancel();
                // Listening restarts after every result, so dictation continues until a stop path
                // clears listening.
                speechRecognizer.startListening(recognizerIntent);

                // Set last, so the delete button can now remove the text just appended.
                canDelete = true;
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
    }

    //start a timer after a no-match or speech-timeout error
    //when finished, the speech recognition is stopped
    public void startBreakTimer() {
        // LONGESTBREAK is in minutes and defaults to 1. Example: 1.5 becomes 90000 ms after
        // rounding.
        float maxBreakMinute = settingsPrefs.getFloat("LONGESTBREAK", 1f);
        float maxBreakMilisecond = maxBreakMinute * 60 * 1000;
        int milliseconds = Math.round(maxBreakMilisecond);
        breakTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the seconds part of the remaining time. Example: 75000 ms left logs 75 % 60
                // = 15.
                Log.d("#121", "Time : " + String.valueOf((int) (millisUntilFinished / 1000) % 60));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the volume is restored and listening is stopped, as
                // with a manual stop.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (!peepMode) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            musicVolume,
                            0);
                } else {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);
                }
                speechRecognizer.cancel();
                listening = false;
                Toast.makeText(MainActivity.this, getResources().getString(R.string.stop), Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    private void checkConnectivity() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the mobile and Wi-Fi network types, so other connections still trigger the
        // warning.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // a network type the device doesn't support comes back as null
        if ((mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
                && (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED)) {
            NetworkWarningDialog networkWarningDialog = new NetworkWarningDialog();
            networkWarningDialog.show(getSupportFragmentManager(), "DIALOG");
        }
    }

}
