/*
 * Turns the body type entries of a JSON response into a list that grows across calls.
 * processingResult reads result.bodytype, builds one BodyTypeItem from each element's bodytype_id
 * and bodytype_name, and appends it. bodyTypeList returns that same list, and a second call to
 * processingResult appends the entries again.
 */
package com.lorrelix.app.Model;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBodyFeaturesApi
{
    Activity activity;
    String api_status = "";
    ProgressDialog progressDialog;
    ArrayList<BodyTypeItem> al_body_type_list;

    public MyBodyFeaturesApi(Activity activity)
    {
        this.activity = activity;
        al_body_type_list = new ArrayList<>();
    }

    public void my_body_features()
    {
    }

    /**
     * Throws JSONException when result, bodytype or either key is missing; items added before the
     * element that fails stay in the list.
     */
    public void processingResult(JSONObject response) throws JSONException {
            JSONObject jsonObject1 = response.getJSONObject("result");

            JSONArray jsonArray = jsonObject1.getJSONArray("bodytype");
            // For a bodytype array of two objects the loop runs twice and appends two items, in
            // array order.
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                BodyTypeItem item = new BodyTypeItem();

                item.setBody_type_id(object.getString("bodytype_id"));
                item.setBody_type_name(object.getString("bodytype_name"));

                al_body_type_list.add(item);
            }
    }

    public ArrayList<BodyTypeItem> bodyTypeList(){
        return al_body_type_list;
    }
}
