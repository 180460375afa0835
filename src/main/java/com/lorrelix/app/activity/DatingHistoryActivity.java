/*
 * Runs a post-date questionnaire for the match passed as the "matched_item" extra, one question
 * per level from 0 to 9. Button handlers record the answer for the level being left, raise level
 * and call a setQuestionsLevel method that takes its text from questionsList, chosen by earlier
 * answers, and shows the fitting button rows. backPressed lowers level and redraws the screen from
 * the same stored answers. Answers also trigger Retrofit calls that update the match's date count
 * and score, or archive the match. The reminder path runs account checks, date and time pickers, a
 * Google Calendar insert in MyTask, the server schedule call and a local alarm, and backPress
 * hands the outcome back to the caller.
 */
package com.lorrelix.app.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.receiver.AlarmReceiver;
import com.lorrelix.app.receiver.BootClassReceiver;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All flow state lives in fields touched only on the UI thread. Click handlers write the level
 * counter, the per-level answers and the five sub-scores, and the redraw methods read them again
 * when a level is shown. Clearing any of them between steps changes what going back displays.
 */
public class DatingHistoryActivity extends Activity {

    TextView tv_questions, tv_date_count;
    ArrayList<String[]> questionsList;
    String[] strArray;
    CardView cv_yes, cv_no, cv_app_icon, cv_sms, cv_goback, cv_archieve, cv_low, cv_medium, cv_high;
    LinearLayout ll_back, ll_yes_no, ll_sms, ll_app_icon, ll_goback_archieve, ll_option3, ll_calendar;
    /**
     * level is the index into questionsList of the question on screen, from 0 to 9. Each levelNAns
     * holds the answer given while leaving level N: 0 or 1 from the yes/no row, or 0, 1 or 2 from
     * the low, medium and high row.
     */
    int level = 0, level0Ans, level1Ans, level2Ans, level3Ans, level4Ans, level5Ans, level6Ans, level7Ans, level8Ans, level9Ans;
    TextView tv_option1, tv_option2, tv_tb_title;
    TextView tv_level;
    TextView tv_low, tv_medium, tv_high;
    Utility utility;
    private Button createEvent;
    ImageView iv_rose;
    DatabaseHandler databaseHandler;
    MatchedItem matchedItem;
    UserSessionManager userSessionManager;
    /**
     * date_count starts from the match's stored count and is what updateDateCount sends. The four
     * sub-scores take 1, 3 or 5 from the low, medium and high buttons, person_level_score takes 3
     * or 5 from the level 2 answer, and score holds their sum.
     */
    int date_count, attractive_score, personality_score, lifestyle_score, professional_life_score, person_level_score, score;
    /**
     * Both flags are set only from server replies with status "1". backPress uses isCountIncreased
     * to decide whether the count and score extras go into the result intent.
     */
    boolean isCountIncreased, isScoreUpdated;
    /**
     * Holds the rounded score string last accepted by the server and stays null until then.
     */
    String updated_score;
    double final_score;
    /**
     * True when the match already has at least one date; it only switches the wording of the first
     * question.
     */
    boolean alreadyDH = false;
    Animation left_right;
    GoogleAccountCredential mCredential;
    private TextView mOutputText;
    private Button mCallApiButton;
    ProgressDialog mProgress;

    /**
     * These request codes keep apart the results of the Play Services dialog, the account picker,
     * the authorization screen and the accounts permission, which arrive in onActivityResult and
     * onRequestPermissionsResult.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    private static final String BUTTON_TEXT = "Call Google Calendar API";

    /**
     * Key under which the chosen Google account name is kept in this activity's private
     * preferences, so the picker is skipped once a name has been saved.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Full read and write access to the user's calendars, which the event insert needs.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR};
    /**
     * myCalendar seeds the date picker and is moved to each chosen day, so reopening the picker
     * starts on the last pick.
     */
    Calendar myCalendar;
    int mHour, mMinute;
    /**
     * date1 holds the chosen reminder moment. The date picker sets it to midnight of the day, and
     * the time picker adds the hour and minute before the calendar insert, the server call and the
     * database row use it.
     */
    Date date1 = null;
    boolean dateChoosed = false;
    CustomProgressDialog customProgressDialog;
    String api_status = "";
    Random ran;
    /**
     * new_alarm_id is a random number below 100000. It serves as the alarm's PendingIntent request
     * code, its event_id extra and the id saved with the event row.
     */
    int new_alarm_id;
    /**
     * Class name of the activity that started this one for a result. It stays empty when the
     * screen was opened with a plain startActivity, because getCallingActivity is then null.
     */
    String from = "";

    /**
     * addEvent writes this on the background thread and MyTask.onPostExecute reads it; the date is
     * scheduled on the server only when it is true.
     */
    boolean eventAdded =false;

    /**
     * Binds the views, loads the match, builds the question table and wires every button. The
     * calendar credential is built before onCreate returns, so it exists before any click can
     * reach check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_history);
        StatusbarTextColor.setStatusBarLightMode(DatingHistoryActivity.this);
        userSessionManager = new UserSessionManager(DatingHistoryActivity.this);
        customProgressDialog = new CustomProgressDialog(DatingHistoryActivity.this);
        tv_questions = (TextView) findViewById(R.id.tv_dating_history_questions);
        tv_date_count = (TextView) findViewById(R.id.tv_date_count);
        cv_yes = (CardView) findViewById(R.id.cv_yes);
        cv_no = (CardView) findViewById(R.id.cv_no);
        cv_app_icon = (CardView) findViewById(R.id.cv_app_icon);
        cv_sms = (CardView) findViewById(R.id.cv_sms);
        cv_goback = (CardView) findViewById(R.id.cv_goback);
        cv_archieve = (CardView) findViewById(R.id.cv_archieve);
        cv_low = (CardView) findViewById(R.id.cv_low);
        cv_medium = (CardView) findViewById(R.id.cv_medium);
        cv_high = (CardView) findViewById(R.id.cv_high);
        tv_option1 = (TextView) findViewById(R.id.tv_no);
        tv_option2 = (TextView) findViewById(R.id.tv_yes);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_medium = (TextView) findViewById(R.id.tv_medium);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tv_level = (TextView) findViewById(R.id.tv_level);
        ll_back = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_yes_no = (LinearLayout) findViewById(R.id.ll_yes_no);
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        ll_app_icon = (LinearLayout) findViewById(R.id.ll_app_icon);
        ll_goback_archieve = (LinearLayout) findViewById(R.id.ll_goback_archieve);
        ll_option3 = (LinearLayout) findViewById(R.id.ll_option3);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        iv_rose = (ImageView) findViewById(R.id.iv_rose);

        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        utility = new Utility();
        databaseHandler = new DatabaseHandler(DatingHistoryActivity.this);
        tv_tb_title.setText(getString(R.string.dating_history));
        left_right = AnimationUtils.loadAnimation(DatingHistoryActivity.this, R.anim.pull_in_right);

        // The match arrives as a Serializable extra; the date count parsing and every server call
        // later read its id and stored count.
        matchedItem = (MatchedItem) getIntent().getSerializableExtra("matched_item");

        if(getCallingActivity()!=null) {
            Log.d("TAG", getCallingActivity().getClassName());
            from =getCallingActivity().getClassName();
        }
        // Without a match, date_count stays 0 and the first question uses the first-date wording.
        if (matchedItem != null) {

            // parseInt throws on a non-numeric value, so the match's date count must be a plain
            // integer string.
            date_count = Integer.parseInt(matchedItem.getDate_count());
            tv_date_count.setText(matchedItem.getDate_count());
        }

        if (date_count > 0) {
            alreadyDH = true;
        }

        // questionsList is indexed by level, and inside each array the earlier answers pick the
        // entry, as the setQuestionsLevel methods show.
        questionsList = new ArrayList<String[]>();

        if (!alreadyDH)
            strArray = new String[]{
                    "Have you gone on a date?"
            };
        else
            strArray = new String[]{
                    "Have you gone on another date?"
            };
        questionsList.add(strArray);


        // Level 1: entry 0 follows a no at level 0 and entry 1 follows a yes.
        strArray = new String[]{
                "Are you texting/communicating off the app?",
                "Would you see this person again?"
        };
        questionsList.add(strArray);

        // Level 2: the entries follow the level 0 and level 1 answers in the order no-no, no-yes,
        // yes-no, yes-yes, which is how setQuestionsLevel2 maps them.
        strArray = new String[]{
                "Take the next step and get in contact off the apps!",
                "Don't be a flake! Set up a drink, grab coffee, anyone hungry?",
                "All good! Plenty of fish in the sea!",
                "Was this person on your level?"
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "Did you find them attractive?"
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "How was their personality?"
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "How do your lifestyles match up?"
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "How does their professional life sit with you?"
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "Would you like to see this person again?"
        };
        questionsList.add(strArray);

        // Levels 8 and 9 pick entry 0 after a no and entry 1 after a yes. The level 8 yes entry is
        // completed with the next date's ordinal in setQuestionsLevel8.
        strArray = new String[]{
                "All good, take some time to think about it and we will check back later.",
                "That's awesome! Schedule a "
        };
        questionsList.add(strArray);

        strArray = new String[]{
                "All good, take some time to think about it and we will check back later.",
                "Set a reminder?"
        };
        questionsList.add(strArray);


        // The screen opens on level 0, whose only entry depends on alreadyDH.
        String[] arr = questionsList.get(0);
        tv_questions.setText(arr[0]);

        // The toolbar back control steps back one level, the same as the system back key.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backPressed();
            }
        });


        // YES raises level first and then records the answer for the level just left, so case N
        // sets the answer for level N-1 and draws level N. The guard stops at 9, the last index in
        // questionsList.
        cv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level < 9) {
                    level++;
                    switch (level) {

                        // Moving past level 0 needs the network because the new date count is sent
                        // here. Without a connection the level is rolled back and the screen stays
                        // on the first question.
                        case 1:
                            level0Ans = 1;
                            if (utility.isNetworkAvailable(DatingHistoryActivity.this)) {
                                // The count is changed locally before the request: one more than
                                // the match's stored count, so answering yes again after going
                                // back counts the date once. The server echo in updateDateCount
                                // only refreshes the label and sets isCountIncreased.
                                date_count = Integer.parseInt(matchedItem.getDate_count()) + 1;
                                updateDateCount(date_count);
                                setQuestionsLevel1(level, level0Ans);
                            } else {
                                utility.toastMessage(DatingHistoryActivity.this, "There is no Internet Connection");
                                level--;
                            }
                            break;
                        case 2:
                            level1Ans = 1;
                            setQuestionsLevel2(level, level0Ans, level1Ans);
                            Log.i("Answers: ", "level0: " + level0Ans + " level1: " + level1Ans);
                            break;
                        case 3:
                            // At level 2 only the yes-yes branch shows the yes/no row. YES sets
                            // level2Ans to 1, which setQuestionsLevel3 turns into a
                            // person_level_score of 5.
                            level2Ans = 1;
                            setQuestionsLevel3(level, level2Ans);
                            break;

                        case 4:
                            level3Ans = 1;
                            setQuestionsLevel4(level);
                            break;

                        // Levels 5 to 7 have no case here, because those screens are answered with
                        // the three-option row instead.
                        case 8:
                            level7Ans = 1;
                            setQuestionsLevel8(level, level7Ans);
                            break;
                        // A yes at level 8 reaches level 9, which offers the calendar reminder.
                        case 9:
                            level8Ans = 1;
                            setQuestionsLevel9(level, level8Ans);
                            break;
                        default:
                            break;

                    }
                }

            }
        });

        // NO mirrors YES with answer 0 for the level just left, including the network check when
        // leaving level 0.
        cv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level < 9) {
                    level++;

                    switch (level) {

                        case 1:
                            level0Ans = 0;
                            if (utility.isNetworkAvailable(DatingHistoryActivity.this)) {
                                // No keeps the match's stored count; only a date counted by an
                                // earlier yes on this screen is taken back and sent.
                                if (date_count > Integer.parseInt(matchedItem.getDate_count()))
                                    updateDateCount(--date_count);
                                setQuestionsLevel1(level, level0Ans);
                            } else {
                                utility.toastMessage(DatingHistoryActivity.this, "There is no Internet Connection");
                                level--;
                            }
                            break;
                        case 2:
                            level1Ans = 0;
                            setQuestionsLevel2(level, level0Ans, level1Ans);
                            Log.i("Answers: ", "level0: " + level0Ans + " level1: " + level1Ans);
                            break;
                        // At level 2 the NO button reads SOMEWHAT, so level2Ans 0 gives a
                        // person_level_score of 3 rather than 5.
                        case 3:
                            level2Ans = 0;
                            setQuestionsLevel3(level, level2Ans);
                            break;
                        case 4:
                            level3Ans = 0;
                            setQuestionsLevel4(level);
                            break;
                        case 8:
                            level7Ans = 0;
                            setQuestionsLevel8(level, level7Ans);
                            break;
                        case 9:
                            level8Ans = 0;
                            setQuestionsLevel9(level, level8Ans);
                            break;
                        default:
                            break;

                    }
                }

            }
        });

        // The three-option buttons act only from level 3 to 6. Each press records the answer and
        // stores that level's sub-score: LOW gives 1, MEDIUM 3 and HIGH 5.
        cv_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level < 7) {
                    level++;

                    switch (level) {
                        case 4:
                            level3Ans = 0;
                            attractive_score = 1;
                            setQuestionsLevel4(level);
                            break;

                        case 5:
                            level4Ans = 0;
                            personality_score = 1;
                            setQuestionsLevel5(level);
                            break;
                        case 6:
                            level5Ans = 0;
                            lifestyle_score = 1;
                            setQuestionsLevel6(level);
                            break;
                        // Leaving level 6 fills the last sub-score, and setQuestionsLevel7 then
                        // adds up all five and sends the rounded average.
                        case 7:
                            level6Ans = 0;
                            professional_life_score = 1;
                            setQuestionsLevel7(level);
                            break;
                        default:
                            break;

                    }
                }

            }
        });


        // MEDIUM stores 3 for the same sub-score that LOW would set to 1, overwriting any earlier
        // choice for that level made before going back.
        cv_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level < 7) {
                    level++;
                    switch (level) {
                        case 4:
                            level3Ans = 1;
                            attractive_score = 3;
                            setQuestionsLevel4(level);
                            break;

                        case 5:
                            level4Ans = 1;
                            personality_score = 3;
                            setQuestionsLevel5(level);
                            break;
                        case 6:
                            level5Ans = 1;
                            lifestyle_score = 3;
                            setQuestionsLevel6(level);
                            break;
                        case 7:
                            level6Ans = 1;
                            professional_life_score = 3;
                            setQuestionsLevel7(level);
                            break;
                        default:
                            break;

                    }
                }

            }
        });


        // HIGH stores 5 and records answer 2 for the level just left.
        cv_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level < 7) {
                    level++;
                    switch (level) {
                        case 4:
                            level3Ans = 2;
                            attractive_score = 5;
                            setQuestionsLevel4(level);
                            break;

                        case 5:
                            level4Ans = 2;
                            personality_score = 5;
                            setQuestionsLevel5(level);
                            break;
                        case 6:
                            level5Ans = 2;
                            lifestyle_score = 5;
                            setQuestionsLevel6(level);
                            break;
                        case 7:
                            level6Ans = 2;
                            professional_life_score = 5;
                            setQuestionsLevel7(level);
                            break;
                        default:
                            break;

                    }
                }

            }
        });


        // Opens the default messaging app with the body prefilled and no recipient, so the user
        // picks the contact.
        cv_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", "Lorrelix");
                startActivity(sendIntent);

            }
        });

        // Archiving runs only with a loaded match and a connection; otherwise the tap does nothing
        // and shows no message.
        cv_archieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (matchedItem != null) {
                    if (utility.isNetworkAvailable(DatingHistoryActivity.this)) {
                        archieveMatch();
                    }
                }


            }
        });

        // Finishes straight away with the result built from the current count state, from
        // whichever level shows this button.
        cv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backPress(isCountIncreased);

            }
        });


        // The row is disabled only while check runs on the UI thread. The pickers it opens are
        // answered later, after the row has been enabled again.
        ll_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_calendar.setEnabled(false);

                try {

                    check();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                ll_calendar.setEnabled(true);
            }
        });
        // The credential starts with no account; check and chooseAccount fill it from preferences
        // or the picker. The exponential back-off makes its token requests retry with growing
        // delays.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        myCalendar = Calendar.getInstance();


    }

    /**
     * Steps one level back and redraws it from the stored answers, so the screen matches the path
     * taken; at level 0 it finishes with the result instead. Going back resends nothing by itself.
     * For example, stepping from 4 to 3 calls setQuestionsLevel3, which sets person_level_score
     * again from level2Ans and clears score, while stepping back onto level 7 runs its score
     * upload again.
     */
    public void backPressed() {
        if (level != 0) {
            level -= 1;
            if (level == 1)
                setQuestionsLevel1(level, level0Ans);
            else if (level == 0)
                setQuestionsLevel0(level);
            else if (level == 2)
                setQuestionsLevel2(level, level0Ans, level1Ans);
            else if (level == 3)
                setQuestionsLevel3(level, level2Ans);
            else if (level == 4)
                setQuestionsLevel4(level);
            else if (level == 5)
                setQuestionsLevel5(level);
            else if (level == 6)
                setQuestionsLevel6(level);
            else if (level == 7)
                setQuestionsLevel7(level);
            else if (level == 8)
                setQuestionsLevel8(level, level7Ans);
            else if (level == 9)
                setQuestionsLevel9(level, level8Ans);
        }
        else
            backPress(isCountIncreased);

    }

    /**
     * Redraws the first question with the rose image and the plain yes/no row; it is only called
     * with pos 0.
     */
    public void setQuestionsLevel0(int pos) {

        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[0]);
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.VISIBLE);
        tv_option1.setText("NO");
        tv_option2.setText("YES");
        ll_option3.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        tv_level.setText(pos + "");
        iv_rose.setVisibility(View.VISIBLE);
    }

    /**
     * pos1 is the level 0 answer and picks the follow-up text; the rose stays hidden from here on.
     */
    public void setQuestionsLevel1(int pos, int pos1) {

        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[pos1]);
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.VISIBLE);
        tv_option1.setText("NO");
        tv_option2.setText("YES");
        iv_rose.setVisibility(View.GONE);
        ll_option3.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        tv_level.setText(pos + "");
    }


    /**
     * Chooses one of four endings from the two yes/no answers. No-no offers the app icon and SMS
     * rows, no-yes offers SMS, and yes-no offers go back and archive. Only yes-yes keeps the
     * yes/no row, relabelled SOMEWHAT and YES, so the questionnaire can go on to level 3.
     */
    public void setQuestionsLevel2(int pos, int pos1, int pos2) {

        String[] arr = questionsList.get(pos);
        tv_level.setText(pos + "");
        if (pos1 == 0 && pos2 == 0) {
            tv_questions.setText(arr[0]);
            ll_app_icon.setVisibility(View.VISIBLE);
            ll_sms.setVisibility(View.VISIBLE);
            ll_yes_no.setVisibility(View.GONE);
            iv_rose.setVisibility(View.GONE);
            ll_goback_archieve.setVisibility(View.GONE);
            ll_option3.setVisibility(View.GONE);
            ll_calendar.setVisibility(View.GONE);

        } else if (pos1 == 0 && pos2 == 1) {
            tv_questions.setText(arr[1]);
            ll_sms.setVisibility(View.VISIBLE);
            ll_yes_no.setVisibility(View.GONE);
            iv_rose.setVisibility(View.GONE);
            ll_app_icon.setVisibility(View.GONE);
            ll_goback_archieve.setVisibility(View.GONE);
            ll_option3.setVisibility(View.GONE);
            ll_calendar.setVisibility(View.GONE);
        } else if (pos1 == 1 && pos2 == 0) {
            tv_questions.setText(arr[2]);
            ll_goback_archieve.setVisibility(View.VISIBLE);
            ll_sms.setVisibility(View.GONE);
            ll_yes_no.setVisibility(View.GONE);
            iv_rose.setVisibility(View.GONE);
            ll_app_icon.setVisibility(View.GONE);
            ll_option3.setVisibility(View.GONE);
            ll_calendar.setVisibility(View.GONE);

        } else if (pos1 == 1 && pos2 == 1) {
            tv_questions.setText(arr[3]);
            ll_goback_archieve.setVisibility(View.GONE);
            ll_sms.setVisibility(View.GONE);
            ll_app_icon.setVisibility(View.GONE);
            ll_option3.setVisibility(View.GONE);
            ll_calendar.setVisibility(View.GONE);
            ll_yes_no.setVisibility(View.VISIBLE);
            iv_rose.setVisibility(View.GONE);
            tv_option1.setText("SOMEWHAT");
            tv_option2.setText("YES");

        }
    }

    /**
     * Shows the attractiveness question with the three-option row and fixes person_level_score
     * from the level 2 answer: 0 (the SOMEWHAT button) gives 3 and 1 gives 5. score is cleared so
     * that setQuestionsLevel7 builds a fresh total. The text is set only when pos is 3, which is
     * what both callers pass.
     */
    public void setQuestionsLevel3(int pos, int pos1) {
        String[] arr = questionsList.get(pos);
        tv_level.setText(pos + "");
        if (pos == 3)
            tv_questions.setText(arr[0]);

        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        iv_rose.setVisibility(View.GONE);

        if (pos1 == 0 || (pos1 == 1)) {
            ll_option3.setVisibility(View.VISIBLE);
            tv_high.setText("YES");
            tv_medium.setText("SOMEWHAT");
            tv_low.setText("NOT REALLY");
            ViewAnimator.animate(ll_option3).zoomIn().duration(700).start();
            ll_yes_no.setVisibility(View.GONE);
            score = 0;

            if (pos1 == 0) {
                person_level_score = 3;
            } else if (pos1 == 1) {
                person_level_score = 5;
            }


        }
    }

    /**
     * Draws the personality question; the button that led here has already stored the
     * attractiveness sub-score.
     */
    public void setQuestionsLevel4(int pos) {
        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[0]);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.GONE);
        ll_option3.setVisibility(View.VISIBLE);
        tv_high.setText("LOVED IT");
        tv_medium.setText("INTERESTING, NEED TO SEE MORE");
        tv_low.setText("NOT AS MUCH AS A I HOPED");
        ViewAnimator.animate(ll_option3).zoomIn().duration(700).start();
        iv_rose.setVisibility(View.GONE);

    }


    /**
     * Variant keyed by a second answer. 0 shows a fixed text with no buttons, 1 shows entry 1 of
     * the level's array with the calendar row, and any other value only hides the shared rows.
     */
    public void setQuestionsLevel4(int pos, int pos1) {

        String[] arr = questionsList.get(pos);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_option3.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.GONE);
        iv_rose.setVisibility(View.GONE);
        if (pos1 == 0) {
            ll_calendar.setVisibility(View.GONE);
            tv_questions.setText("Okay");

        } else if (pos1 == 1) {
            tv_questions.setText(arr[pos1]);
            ll_calendar.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Draws the lifestyle question with its own labels for the three options.
     */
    public void setQuestionsLevel5(int pos) {
        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[0]);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.GONE);
        ll_option3.setVisibility(View.VISIBLE);
        tv_high.setText("VERY COMPLEMENTARY");
        tv_medium.setText("INTERESTING, NEED TO SEE MORE");
        tv_low.setText("NOT QUITE THE RIGHT FIT");
        ViewAnimator.animate(ll_option3).zoomIn().duration(700).start();
        iv_rose.setVisibility(View.GONE);

    }


    /**
     * Draws the professional-life question; the next option press stores the last sub-score and
     * moves on to level 7.
     */
    public void setQuestionsLevel6(int pos) {
        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[0]);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.GONE);
        ll_option3.setVisibility(View.VISIBLE);
        tv_high.setText("FINALLY");
        tv_medium.setText("INTRIGUING! WANT TO LEARN MORE");
        tv_low.setText("NOT. WELL.AT.ALL.");
        ViewAnimator.animate(ll_option3).zoomIn().duration(700).start();
        iv_rose.setVisibility(View.GONE);

    }


    /**
     * Totals the five sub-scores and divides by five before drawing the final question. With
     * person level 5, attractive 5, personality 3, lifestyle 3 and professional 1, the sum is 17
     * and final_score is 3.4, so updateScore sends 3. Each part is between 1 and 5 and person
     * level is at least 3, so the rounded value falls between 1 and 5. The upload is skipped
     * silently when offline.
     */
    public void setQuestionsLevel7(int pos) {

        score = person_level_score + attractive_score + personality_score + lifestyle_score + professional_life_score;
        final_score = (double) score / 5;
        Log.i("Score::   ", "" + (double) score / 5);
        Log.i("Final Score::   ", (Math.round(final_score)) + "");
        if (utility.isNetworkAvailable(DatingHistoryActivity.this))
            updateScore();
        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[0]);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_goback_archieve.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        ll_option3.setVisibility(View.GONE);
        iv_rose.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.VISIBLE);
        tv_option1.setText("HMMM....");
        tv_option2.setText("YES");

    }


    /**
     * A no shows the wait message with go back and archive. A yes appends utility.ordinal of
     * date_count + 1, which is 2 when date_count is 1, followed by " date yet?".
     */
    public void setQuestionsLevel8(int pos, int pos1) {
        String[] arr = questionsList.get(pos);
        if (pos1 == 0)
            tv_questions.setText(arr[pos1]);
        else if (pos1 == 1)
            tv_questions.setText(arr[pos1] + utility.ordinal(date_count + 1) + " date yet?");
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_calendar.setVisibility(View.GONE);
        ll_option3.setVisibility(View.GONE);
        iv_rose.setVisibility(View.GONE);
        if (pos1 == 1) {
            tv_option1.setText("NOT AS YET");
            tv_option2.setText("YES");
            ll_yes_no.setVisibility(View.VISIBLE);
            ll_goback_archieve.setVisibility(View.GONE);
        } else if (pos1 == 0) {
            ll_yes_no.setVisibility(View.GONE);
            ll_goback_archieve.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A yes offers the calendar row that starts the reminder flow; a no shows the wait message
     * with go back and archive.
     */
    public void setQuestionsLevel9(int pos, int pos1) {
        String[] arr = questionsList.get(pos);
        tv_questions.setText(arr[pos1]);
        tv_level.setText(pos + "");
        ll_app_icon.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_option3.setVisibility(View.GONE);
        iv_rose.setVisibility(View.GONE);
        ll_yes_no.setVisibility(View.GONE);
        if (pos1 == 1) {
            ll_goback_archieve.setVisibility(View.GONE);
            ll_calendar.setVisibility(View.VISIBLE);

        } else if (pos1 == 0) {
            ll_goback_archieve.setVisibility(View.VISIBLE);
            ll_calendar.setVisibility(View.GONE);
        }


    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied. The preconditions are: Google Play Services installed, an
     * account was selected and the device currently has online access. If any
     * of the preconditions are not satisfied, the app will prompt the user as
     * appropriate.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isDeviceOnline()) {
            mOutputText.setText("No network connection available.");
        } else {
            // Only this branch reaches MakeRequestTask. The other branches prompt the user, and
            // their results in onActivityResult lead to datePicker rather than back here.
            new MakeRequestTask(mCredential).execute();
        }
    }


    /**
     * Attempts to set the account used with the API credentials. If an account
     * name was previously saved it will use that one; otherwise an account
     * picker dialog will be shown to the user. Note that the setting the
     * account to use with the credentials object requires the app to have the
     * GET_ACCOUNTS permission, which is requested here if it is not already
     * present.
     */
    private void chooseAccount() {
        // From Android 6.0 the accounts permission is granted at run time, so the account step
        // waits for checkingPermission; earlier versions hold it from install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkingPermission()) {
                gettingAccounts();
            }
        } else {


            gettingAccounts();

        }

    }

    /**
     * A saved account name skips the picker and goes straight to the date picker. Otherwise the
     * picker's result arrives under REQUEST_ACCOUNT_PICKER, which saves the name and then opens
     * the date picker.
     */
    public void gettingAccounts() {

        String accountName = getPreferences(Context.MODE_PRIVATE)
                .getString(PREF_ACCOUNT_NAME, null);
        if (accountName != null) {
            mCredential.setSelectedAccountName(accountName);
            datePicker();

        } else {
            // Start a dialog from which the user can choose an account
            startActivityForResult(
                    mCredential.newChooseAccountIntent(),
                    REQUEST_ACCOUNT_PICKER);
        }
    }

    /**
     * Returns true only when the permission is already held on Android 6.0 or later, and false on
     * every other path. A request started here is answered in onRequestPermissionsResult, which
     * calls gettingAccounts on a grant. When a rationale is due, the request waits until OK is
     * tapped in the explanation dialog.
     */
    public boolean checkingPermission() {
        boolean status = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(DatingHistoryActivity.this, Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale
                        (DatingHistoryActivity.this,
                                Manifest.permission.GET_ACCOUNTS)) {

                    showMessageOKCancel("You need to allow access to Contacts",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(DatingHistoryActivity.this,
                                            new String[]{Manifest.permission.GET_ACCOUNTS},
                                            REQUEST_PERMISSION_GET_ACCOUNTS);
                                }
                            });
                    return false;
                } else {
                    ActivityCompat.requestPermissions(DatingHistoryActivity.this,
                            new String[]{Manifest.permission.GET_ACCOUNTS},
                            REQUEST_PERMISSION_GET_ACCOUNTS);
                    return false;
                }

            } else {
                status = true;
            }
        }
        return status;
    }


    /**
     * Cancel has no listener, so it only closes the dialog and no permission request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(DatingHistoryActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Called when an activity launched here (specifically, AccountPicker
     * and authorization) exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode code indicating which activity result is incoming.
     * @param resultCode  code indicating the result of the incoming
     *                    activity result.
     * @param data        Intent (containing result data) returned by incoming
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each code resumes the reminder flow at a different point. Play Services and account
        // picker results open the date picker, and an authorization result reruns the calendar
        // insert through MyTask. Other codes are ignored.
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK) {
                    utility.toastMessage(DatingHistoryActivity.this,
                            "This app requires Google Play Services. Please install " +
                                    "Google Play Services on your device and relaunch this app.");
                } else {
                    datePicker();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // A cancelled picker leaves no account saved, so the next calendar tap shows the
                // picker again.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        datePicker();
                    }
                }
                break;

            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    // date1 is kept while the authorization screen is open, so the insert retries
                    // the same moment.
                    new MyTask().execute();
                }
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the accounts request is handled here; other codes go to the framework default.
        switch (requestCode) {
            case REQUEST_PERMISSION_GET_ACCOUNTS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gettingAccounts();

                } else {
                    // After a denial, when the system will no longer show a rationale, the app's
                    // settings screen is the only way left to grant the permission, so the message
                    // points there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                        utility.toastMessage(DatingHistoryActivity.this, "Go to Settings and Grant the permission to use this feature.");
                    } else {
                        utility.toastMessage(DatingHistoryActivity.this, "Please allow this Permission to set the Reminder");
                    }

                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network means no connection at all; a network that exists but is still
        // connecting also counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS, including an out-of-date or disabled install, counts as
        // unavailable.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // An error the user cannot resolve gets no dialog, so the calendar tap then has no visible
        // effect.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }


    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of)
     *                             Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // The dialog's result comes back to onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES.
        Dialog dialog = apiAvailability.getErrorDialog(
                DatingHistoryActivity.this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    /**
     * An asynchronous task that handles the Google Calendar API call.
     * Placing the API calls in their own task ensures the UI stays responsive.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * The Calendar client and the first failure are kept per task, so each execution builds
         * its own client from the credential it is given.
         */
        private com.google.api.services.calendar.Calendar mService = null;
        private Exception mLastError = null;

        /**
         * Builds the client on the calling thread; the network work waits for doInBackground.
         */
        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.calendar.Calendar.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("Google Calendar API Android Quickstart")
                    .build();
        }

        /**
         * Background task to call Google Calendar API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            // Any failure is stored and the task is cancelled, so onCancelled runs instead of
            // onPostExecute and decides how to react to mLastError.
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        /**
         * Fetch a list of the next 20 events from the primary calendar.
         *
         * @return List of Strings describing returned events.
         * @throws IOException
         */
        private List<String> getDataFromApi() throws IOException {
            // List the next 20 events from the primary calendar.
            DateTime now = new DateTime(System.currentTimeMillis());
            List<String> eventStrings = new ArrayList<String>();
            // singleEvents expands repeating events into separate entries, which the API requires
            // before it can order by start time. timeMin drops events that ended before now, and
            // at most 20 are returned.
            Events events = mService.events().list("primary")
                    .setMaxResults(20)
                    .setTimeMin(now)
                    .setOrderBy("startTime")
                    .setSingleEvents(true)
                    .execute();
            List<Event> items = events.getItems();

            for (Event event : items) {
                DateTime start = event.getStart().getDateTime();
                if (start == null) {
                    // All-day events don't have start times, so just use
                    // the start date.
                    start = event.getStart().getDate();
                }
                // Each line is the summary followed by the start in parentheses, which is the date
                // alone for all-day events.
                eventStrings.add(
                        String.format("%s (%s)", event.getSummary(), start));
            }
            return eventStrings;
        }


        @Override
        protected void onPreExecute() {
            mOutputText.setText("");
            mProgress.show();
        }

        @Override
        protected void onPostExecute(List<String> output) {
            // A null list and an empty list show the same no-results text; otherwise a heading is
            // put in front and the lines are joined with newlines.
            mProgress.hide();
            if (output == null || output.size() == 0) {
                mOutputText.setText("No results returned.");
            } else {
                output.add(0, "Data retrieved using the Google Calendar API:");
                mOutputText.setText(TextUtils.join("\n", output));
            }
        }

        @Override
        protected void onCancelled() {
            mProgress.hide();
            // Three kinds of error get their own reaction. A Play Services problem reopens the fix
            // dialog, an auth problem starts the consent screen whose result reruns MyTask, and
            // anything else prints its message.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            REQUEST_AUTHORIZATION);
                } else {
                    mOutputText.setText("The following error occurred:\n"
                            + mLastError.getMessage());
                }
            } else {
                mOutputText.setText("Request cancelled.");
            }
        }
    }


    /**
     * Inserts one event into the user's primary Google Calendar at date1 and records the outcome
     * in eventAdded. It does network I/O, so MyTask.doInBackground calls it. A consent error sets
     * eventAdded to false and opens the authorization screen, whose result reruns MyTask; other
     * IOExceptions propagate to the task, which only logs them.
     */
    public void addEvent() throws IOException {

        com.google.api.services.calendar.Calendar mService;


        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // A new client is built on each call from mCredential, which needs an account name already
        // set by check or the picker.
        mService = new com.google.api.services.calendar.Calendar.Builder(
                transport, jsonFactory, mCredential)
                .setApplicationName("R_D_Location Callendar")
                .build();


        Event event = new Event()
                .setSummary("Lorrelix Dating")
                .setLocation("")
                .setDescription("Dating Details");

        // Start and end both take date1, so the event has zero length.
        DateTime startDateTime = new DateTime(date1);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone("Asia/Kolkata");
        event.setStart(start);

        DateTime endDateTime = new DateTime(date1);

        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone("Asia/Kolkata");
        event.setEnd(end);
        try {
            event = mService.events().insert("primary", event)
                    .execute();
            eventAdded = true;
        } catch (UserRecoverableAuthIOException e) {
            eventAdded =false;

            startActivityForResult(
                    e.getIntent(), REQUEST_AUTHORIZATION);
        }
        // On the consent path event is still the local object that was never sent, so its link
        // prints as null.
        System.out.printf("Event created: %s\n", event.getHtmlLink());

    }

    /**
     * Called when the calendar option is clicked; checks the preconditions
     * and then shows the date picker.
     *
     * @throws IOException
     */
    public void check() throws IOException {

        // Google Accounts
        if (!isGooglePlayServicesAvailable()) {
            // The checks run in order and each failure stops at its own prompt. The date picker
            // opens directly only when Play Services, an account and a connection are all present.
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isDeviceOnline()) {
            utility.toastMessage(DatingHistoryActivity.this, "There is no Internet Connection");
        } else {
            datePicker();
        }
    }


    public void datePicker() {
        // The picker starts on myCalendar, which holds today at first and the last chosen day
        // afterwards.
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                // DatePicker months are zero-based, so month index 2 becomes "3" here. Parsing the
                // string back sets date1 to local midnight of that day, and the parser accepts the
                // one-digit day and month this concatenation can produce.
                String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                try {
                    date1 = new SimpleDateFormat("dd/MM/yyyy").parse(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(date + "\t" + date1);
                dateChoosed = true;
                // The time picker opens only after date1 is set, because its callback writes the
                // hour and minute into it.
                timePicker();

            }
        }, myCalendar
                .get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar
                .get(Calendar.DAY_OF_MONTH));

        // Earlier days cannot be picked; the check in timePicker rejects a time already past on
        // today.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();

    }

    public void timePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The time picker opens on the current hour and minute in 12-hour mode, because the last
        // constructor argument is false.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);


        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // Date's hour and minute setters work in the default time zone, and
                        // seconds stay 0 from the midnight parse.
                        date1.setHours(hourOfDay);
                        date1.setMinutes(minute);
                        Date dateCompareOne = new Date();

                        // Only a moment after now goes on to MyTask. Picking today at an hour
                        // already past gives a compare result below 0 and only shows the toast.
                        int compare = date1.compareTo(dateCompareOne);

                        if (compare > 0) {
                            new MyTask().execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Date/Time", Toast.LENGTH_LONG).show();
                        }

                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /*+++++++++++++++++++++Rest API Calling++++++++++++++++++++++++++++++++++++++*/



    public void archieveMatch() {
        // Shows the progress dialog and asks the server to archive the match; on status "1"
        // control passes to settingArchievedTrue. The server's status_message is shown whatever
        // the status.
        customProgressDialog.showDialog();
        Log.i("Archieve Match", "match id: " + matchedItem.getId());
        // A new RestAdapter is built for each call from the session's base URL, and the user's
        // access token goes with the request.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.archieveMatch(userSessionManager.getUserAccesstoken(), matchedItem.getId(), "", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();

                BufferedReader reader = null;

//Read Server Response
                try {
                    // Only the first line of the body is parsed, so the reply must be one line of
                    // JSON; read and parse errors are only logged.
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));

                    //Read the server response and attempt to parse it as JSON
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(DatingHistoryActivity.this, jsonObject.getString("status_message"));

                    api_status = status;
                    if (status.equals("1")) {


                         settingArchievedTrue();


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("Archieve Match", "failure: " + error.getMessage());
                // Every Retrofit failure, whatever its cause, is reported to the user as a missing
                // connection.
                utility.toastMessage(DatingHistoryActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });


    }


    /**
     * Sends the date_count field rather than the count argument; both callers set the field to
     * that value first, so the two match. On status "1" the label is refreshed and
     * isCountIncreased is set, which puts the count into the result intent. Failures are ignored.
     */
    public void updateDateCount(final int count) {

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.updateDateCount(userSessionManager.getUserAccesstoken(), matchedItem.getId(), date_count + "", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

//Read Server Response
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));

                    //Read the server response and attempt to parse it as JSON
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);

                    String status = jsonObject.getString("status");

                    // status is compared as the string "1"; any other value leaves the label and
                    // the flag unchanged.
                    if (status.equals("1")) {
                        tv_date_count.setText(date_count + "");
                        isCountIncreased = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }


    /**
     * Sends final_score rounded to the nearest whole number, so 3.4 becomes "3" and 3.5 becomes
     * "4". On status "1" it records isScoreUpdated and updated_score for the result intent and
     * also refreshes the date count label. Failures are ignored.
     */
    public void updateScore() {

        // This local score shadows the int field and is captured by the callback, so a later
        // recalculation does not change what is stored on success.
        final String score = Math.round(final_score) + "";
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.updateScore(userSessionManager.getUserAccesstoken(), matchedItem.getId(), score, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

//Read Server Response
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));

                    //Read the server response and attempt to parse it as JSON
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);

                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        tv_date_count.setText(date_count + "");
                        isScoreUpdated = true;
                        updated_score = score;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }


    /**
     * Sends the chosen moment, converted by utility.date_to_YYYY_MM_DD_HH_MM_SS, to the server.
     * When the server accepts it with status "1", a local alarm is set for that same moment.
     * MyTask.onPostExecute calls this only after the calendar insert has succeeded.
     */
    public void scheduleDate(final Date date) {
        customProgressDialog.showDialog();
        String event_date = utility.date_to_YYYY_MM_DD_HH_MM_SS(date);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.scheduleDate(userSessionManager.getUserAccesstoken(), matchedItem.getId(), event_date, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();

//Read Server Response
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));

                    //Read the server response and attempt to parse it as JSON
                    String resp = reader.readLine();
                    JSONObject jsonObject = new JSONObject(resp);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(DatingHistoryActivity.this, jsonObject.getString("status_message"));

                    if (status.equals("1")) {
                        // The alarm time comes from the same Date that was sent to the server, so
                        // the two agree.
                        Calendar mycal = Calendar.getInstance();
                        mycal.setTime(date);
                        setalarm(mycal);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
            }
        });


    }


    /*+++++++++++++++++++++++Setting Alarms+++++++++++++++++++++++++++++++++++++++*/
    public void setalarm(Calendar cal) {


        // Schedules a wake-up alarm that broadcasts to AlarmReceiver at cal, saves the event with
        // its alarm id, and finishes the screen. While the random ids differ, the distinct request
        // codes keep each alarm's PendingIntent separate instead of replacing an earlier one.
        ran = new Random();
        new_alarm_id = ran.nextInt(100000);


        Intent myIntent = new Intent(DatingHistoryActivity.this, AlarmReceiver.class);
        myIntent.putExtra("event_id", new_alarm_id);
        // Enables the boot receiver component at run time without killing the app process, so that
        // receiver can get broadcasts from now on.
        ComponentName receiver = new ComponentName(this, BootClassReceiver.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);


        PendingIntent pendingIntent = PendingIntent.getBroadcast(DatingHistoryActivity.this, new_alarm_id, myIntent, 0);


        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device at that time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        Log.i("Time::: ", "" + cal.getTime());

        // The row stores date1, the same moment as cal, with the alarm id as text.
        databaseHandler.insertEventItem(matchedItem.getId(),date1,""+new_alarm_id);
        // Finishing here returns the current count result to the caller once the reminder is set.
        backPress(isCountIncreased);


    }


    /**
     * Acts only when NewMatchActivity started this screen for a result, and then opens
     * MainActivity with goto set to "archieved". For any other caller a successful archive leaves
     * the screen open.
     */
    public void settingArchievedTrue(){
        if(from.equalsIgnoreCase("com.lorrelix.app.activity.NewMatchActivity")){

            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("goto","archieved");
            startActivity(intent);

        }

    }

    /**
     * Returns a result saying the profile was not archived and closes the screen.
     */
    public void settingArchievedFalse(){

        Intent intent = new Intent();
        intent.putExtra("profile_archieved",false);
        setResult(RESULT_OK,intent);
        finish();

    }
    /*+++++++++++++++++++++++++++++++++Back Press ++++++++++++++++++++++++++++++++*/
    public void backPress(boolean isCountIncreased) {

        // Builds the result for the caller. date_count_increased is always present, while the new
        // count and the score fields are added only when the count update succeeded. If no score
        // was accepted, updated_score is null and the score extra becomes the text "null".
        Intent intent = new Intent();
        intent.putExtra("date_count_increased", isCountIncreased);
        if (isCountIncreased) {
            intent.putExtra("date_count", date_count + "");
            intent.putExtra("score_updated",isScoreUpdated);
            intent.putExtra("score",updated_score+"");
        }
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onBackPressed() {

        // The system back key steps back through the levels like the toolbar control instead of
        // closing at once.
        backPressed();
    }

    /**
     * Runs addEvent off the UI thread behind the progress dialog and, back on the UI thread, goes
     * on to the server schedule call only when the insert succeeded. The outcome travels in
     * eventAdded, not in the returned Boolean.
     */
    public class MyTask extends AsyncTask<Void,Void,Boolean>{


        @Override
        protected void onPreExecute() {
            customProgressDialog.showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                addEvent();
            } catch (IOException e) {
                // Errors other than the consent error end up here and are only logged, leaving
                // eventAdded as it was.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            customProgressDialog.dismissDialog();
            // eventAdded is read here after doInBackground has finished, and AsyncTask runs
            // onPostExecute only after that.
            if(eventAdded){
                scheduleDate(date1);
            }

        }
    }
}
