/*
 * Gson-serializable wrapper that carries a list of feedback id and answer pairs under the JSON key
 * feedback; callers build Item objects, put them in a list and pass that list to the constructor.
 */
package com.lorrelix.app.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackAnswer
{
    @SerializedName("feedback")
    private List<Item> feedback;

    // Constructor
    public FeedbackAnswer(List<Item> feedback)
    {
        // Keeps the caller's list reference, so changes made to that list later also show up when
        // this object is serialized.
        this.feedback = feedback;
    }

    // Item class
    public static class Item
    {
        @SerializedName("feedback_id")
        private int feedback_id;

        @SerializedName("answer")
        private String answer;

        public int getFeedback_id()
        {
            return feedback_id;
        }

        public void setFeedback_id(int feedback_id)
        {
            this.feedback_id = feedback_id;
        }

        public String getAnswer()
        {
            return answer;
        }

        public void setAnswer(String answer)
        {
            this.answer = answer;
        }

        /**
         * Only constructor, so each Item gets both its id and its answer when it is created.
         */
        public Item(int feedback_id, String answer)
        {
            this.feedback_id = feedback_id;
            this.answer = answer;
        }


    }

}
