/*
 * Runs an exit survey shown before account disabling. It loads leaving-feedback questions from the
 * server, shows them one at a time with yes and no cards, and submits the answers once there is
 * one answer for every question. A successful submission, or the skip button, moves on to
 * DisableAccountActivity. State is shared across the click handlers, the callbacks and
 * onBackPressed: level is the 1-based number of the question on screen (0 until questions load).
 * al_list holds the question ids and al_questions the texts at the same indexes.
 * al_feedback_answer holds answers in question order.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.FeedbackAnswer;
import com.lorrelix.app.Model.GetLeavingFeedback;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.utills.CustomMessageFullscreenDialog;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppLeavingQuestionsActivity extends AppCompatActivity {

    @BindView(R.id.bt_skip_questions)
    TextView bt_skip_questions;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.tv_questions)
    TextView tv_questions;

    @BindView(R.id.cv_yes)
    CardView cv_yes;

    @BindView(R.id.cv_no)
    CardView cv_no;

    CustomProgressDialog customProgressDialog;
    UserSessionManager userSessionManager;
    Utility utility;
    /**
     * Holds the server result; index i gives the id that goes with al_questions.get(i).
     */
    List<GetLeavingFeedback.Result> al_list;
    List<FeedbackAnswer.Item> al_feedback_answer;
    ArrayList<String> al_questions;
    int level,level0Ans,level1Ans,level2Ans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_leaving_questions);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        // The dialog object is not kept; only its constructor runs.
        new CustomMessageFullscreenDialog(this,getString(R.string.goodbye_message));
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        al_questions = new ArrayList<>();
        al_feedback_answer = new ArrayList<>();
        al_list = new ArrayList<>();


        // Offline, no questions load. level stays 0 and al_questions stays empty, so yes and no
        // taps do nothing.
        if (utility.isNetworkAvailable(this)) {
            getLeavingFeedbacksQuestions();
        } else {
            utility.toastMessage(this, "Please check your Internet connection");
        }

        // Shown before the questions arrive.
        tv_tb_title.setText("Question 1 of 3");

        cv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int current_level = level;

                // On the last question the answer is stored without moving on, in place of an
                // earlier answer to it. createFeedbackItem submits once there is one answer per
                // question. Before any question is shown (level 0) a tap does nothing.
                if (level > 0 && level==al_questions.size()){
                    if (al_feedback_answer.size() == level) al_feedback_answer.remove(level - 1);
                    createFeedbackItem(Integer.parseInt(al_list.get(level-1).getId()),"yes");

                }else if (level < al_questions.size()) {
                    level++;
                    tv_tb_title.setText("Question " + level + " of 3");
                    tv_questions.setText(al_questions.get(level - 1));
                    createFeedbackItem(Integer.parseInt(al_list.get(level - 2).getId()), "yes");
                }



            }
        });

        cv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current_level = level;

                if (level > 0 && level==al_questions.size()){
                    if (al_feedback_answer.size() == level) al_feedback_answer.remove(level - 1);
                    createFeedbackItem(Integer.parseInt(al_list.get(level-1).getId()),"no");

                }else if (level < al_questions.size()) {
                    level++;
                    tv_tb_title.setText("Question " + level + " of 3");
                    tv_questions.setText(al_questions.get(level - 1));
                    createFeedbackItem(Integer.parseInt(al_list.get(level - 2).getId()), "no");
                }



            }
        });

        bt_skip_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDisableAccountActivity();
            }
        });


    }

    /**
     * finish() closes this screen, so back from DisableAccountActivity does not return to the
     * survey.
     */
    public void gotoDisableAccountActivity(){
        Intent intent = new Intent(AppLeavingQuestionsActivity.this, DisableAccountActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * On a "success" status with a non-empty result, the question names are copied into
     * al_questions in server order. The first question is then shown and level goes from 0 to 1.
     * An empty result leaves al_list as the empty list from onCreate, so nothing is shown.
     */
    public void getLeavingFeedbacksQuestions() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        Callback<GetLeavingFeedback> cb = new Callback<GetLeavingFeedback>() {
            @Override
            public void success(GetLeavingFeedback getLeavingFeedback, retrofit.client.Response response) {

                if (getLeavingFeedback.getStatus() != null) {
                    if (getLeavingFeedback.getStatus().equalsIgnoreCase("success")) {

                        if (getLeavingFeedback.getResult().size() > 0) {
                            al_list = getLeavingFeedback.getResult();
                        }

                        if (al_list.size()>0){

                            for (int i=0;i<al_list.size();i++){
                                al_questions.add(al_list.get(i).getName());
                            }

                            tv_questions.setText(al_questions.get(level));
                            level++;
                        }

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
                utility.toastMessage(AppLeavingQuestionsActivity.this, "There is no Internet Connection");

            }
        };
        // The user's access token is sent with the request.
        api.getFeedbackQuestions(userSessionManager.getUserAccesstoken(), cb);
    }


    /**
     * Appends the answer and submits only when the answer count equals the question count. With
     * three questions, the first two answers just accumulate and the third triggers submission.
     * Another tap on the last question removes that answer first, so the count matches again and
     * the list is sent again.
     */
    public void createFeedbackItem(int id, String answer){

        FeedbackAnswer.Item item = new FeedbackAnswer.Item(id,answer);
        al_feedback_answer.add(item);
        FeedbackAnswer main_item = new FeedbackAnswer(al_feedback_answer);

        if (al_feedback_answer.size()==al_questions.size()){

            for (int i=0;i<al_feedback_answer.size();i++){
                Log.i("Feedback answers::: ", "ID:: "+al_feedback_answer.get(i).getFeedback_id()+
                "ANS:: "+al_feedback_answer.get(i).getAnswer());
            }
            Log.i("Feedback answers::: ", new Gson().toJson(main_item));
            answerFeedbacksQuestions(main_item);

        }
    }

    /**
     * Reads only the first line of the raw response body as JSON. Status "1" opens
     * DisableAccountActivity; any other status leaves the user on the last question with the
     * dialog dismissed. Read or parse errors are only logged.
     */
    public void answerFeedbacksQuestions(FeedbackAnswer json_obj){
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        Callback<Response> cb = new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                customProgressDialog.dismissDialog();
                try {
                    BufferedReader reader=new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String line = reader.readLine();
                    JSONObject jsonOb=new JSONObject(line);

                    if(jsonOb.getString("status").equals("1")) {
                        gotoDisableAccountActivity();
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
                utility.toastMessage(AppLeavingQuestionsActivity.this,"There is no Internet Connection");
            }

        };

        api.submitFeedback(userSessionManager.getUserAccesstoken(), json_obj,cb);
    }

    @Override
    public void onBackPressed() {
        // level 0 means no question has been loaded yet
        if (level<=1){
            finish();
        }else {
            // Going back drops the answer to the question being returned to and any later one.
            // From level 3, level becomes 2, question 2 is shown, and answers from index 1 on
            // (question 2's, and question 3's if given) are removed.
            level--;
            tv_tb_title.setText("Question "+level+" of 3");
            tv_questions.setText(al_questions.get(level-1));
            // Keeps answers for questions 1 to level-1 only, so the list stays in step with the
            // question shown.
            al_feedback_answer.subList(level-1, al_feedback_answer.size()).clear();


        }
    }
}
