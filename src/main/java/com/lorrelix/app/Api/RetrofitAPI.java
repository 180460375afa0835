/*
 * Declares the app's HTTP endpoints as a Retrofit 1 interface; Retrofit builds an implementation
 * at runtime and appends each annotated path to the adapter's endpoint. Every method returns void
 * and takes a Callback last, so each call runs asynchronously and its result or error arrives on
 * that callback. Most endpoints pass the session token as the Authorization header, while a few,
 * such as registration, login, the slider, forgot password, submitData and the
 * identifying-attributes list, send no header. Methods taking Callback<Response> hand back the raw
 * response for the caller to parse; the rest are converted into the named model classes.
 */
package com.lorrelix.app.Api;

import com.lorrelix.app.Model.FeedbackAnswer;
import com.lorrelix.app.Model.GetAllAppListResponse;
import com.lorrelix.app.Model.GetAllAttributesResponse;
import com.lorrelix.app.Model.GetAllUserAttributesResponse;
import com.lorrelix.app.Model.GetIdentifyAttributesResponse;
import com.lorrelix.app.Model.GetLeavingFeedback;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.GetMatchesListResponse;
import com.lorrelix.app.Model.LaunchSlidersResult;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.MultipartTypedOutput;

/**
 * Only the method signatures matter here; the parameter annotations decide whether each argument
 * lands in the path, a header, a form pair or the request body.
 */
public interface RetrofitAPI {

    /**
     * The authKey string is sent verbatim as the header value, so any scheme prefix the server
     * expects must already be part of it.
     */
    @GET("/get_user_info")
    public void userDetails(@Header("Authorization") String authKey,Callback<Response> callback);

    /**
     * Needs no token, so it can run before anyone signs in; the response body is converted into
     * LaunchSlidersResult.
     */
    @GET("/slider")
    public void getLaunchSliders(Callback<LaunchSlidersResult> callback);

    @FormUrlEncoded
    @POST("/register")
    public void registerNormal(@Field("first_name") String first_name,
                         @Field("last_name") String last_name,
                         @Field("email") String email,
                         @Field("password") String password,
                         @Field("dob") String dob,
                         @Field("gender") String gender,
                         @Field("device_type") String device_type,
                         @Field("device_token") String device_token,
                         Callback<Response> callback);


    /**
     * Device type and token travel with the credentials; the raw Response is returned, so the
     * caller parses the outcome itself.
     */
    @FormUrlEncoded
    @POST("/login")
    public void login(@Field("email") String email,
                            @Field("password") String password,
                            @Field("device_type") String device_type,
                            @Field("device_token") String device_token,
                            Callback<Response> callback);

    /**
     * Same pairs as registerNormal except password and dob, which this variant never sends.
     */
    @FormUrlEncoded
    @POST("/register_social_media")
    public void UserRegister(@Field("first_name") String first_name,
                             @Field("last_name") String last_name,
                             @Field("email") String email,
                             @Field("gender") String gender,
                             @Field("device_type") String device_type,
                             @Field("device_token") String device_token,
                             Callback<Response> callback);

    /**
     * Converted into GetAllAttributesResponse; getAllUserAttributes below calls a separate path
     * and fills a separate model.
     */
    @GET("/get_all_attributes")
    public void getAllAttributes(@Header("Authorization") String authKey,Callback<GetAllAttributesResponse> callback);

    @GET("/get_all_user_attributes")
    public void getAllUserAttributes(@Header("Authorization") String authKey,Callback<GetAllUserAttributesResponse> callback);

    /**
     * All twelve values are Strings, so a caller that swaps two arguments still compiles and the
     * server silently gets the wrong field; keep argument order matched to this list.
     */
    @FormUrlEncoded
    @POST("/update_about_user")
    public void updateAboutUserAttributes(@Header("Authorization") String authKey,
                                          @Field("dob") String dob,
                                          @Field("height_in_feet") String height_in_feet,
                                          @Field("height_in_inches") String height_in_inches,
                                          @Field("gender") String gender,
                                          @Field("profession") String profession,
                                          @Field("bodytype") String bodytype,
                                          @Field("ethinicity") String ethinicity,
                                          @Field("interested_in") String interested_in,
                                          @Field("personality") String personality,
                                          @Field("lifestyle") String lifestyle,
                                          @Field("first_name") String first_name,
                                          @Field("last_name") String last_name,
                                          Callback<Response> callback);

    /**
     * Ideal-match values only; updateAllAttributes sends these together with the about-user values
     * in one request.
     */
    @FormUrlEncoded
    @POST("/update_ideal_match")
    public void updateIdealMatchAttributes(@Header("Authorization") String authKey,
                                          @Field("match_age") String match_age,
                                          @Field("match_height_range") String match_height_range,
                                          @Field("match_attractiveness") String match_attractiveness,
                                          @Field("match_bodytype") String match_bodytype,
                                          @Field("match_profession") String match_profession,
                                          @Field("match_personality") String match_personality,
                                          @Field("match_lifestyle") String match_lifestyle,
                                          Callback<Response> callback);

    /**
     * The multipart body is written as built by the caller, and unlike addNewMatch, addUserPic,
     * addMatchPic and updateMatch this call sends no Authorization header.
     */
    @POST("/update_profile")
    public void submitData(@Body MultipartTypedOutput body,
                           Callback<Response> response) ;

    @POST("/interested_gender_change")
    public void changeInterestedGender(@Header("Authorization") String authKey,
                           @Body Object body, Callback<Response> response) ;

    /**
     * A MultipartTypedOutput is a TypedOutput, so Retrofit streams it directly instead of passing
     * it through the converter.
     */
    @POST("/add_new_match")
    public void addNewMatch(@Header("Authorization") String authKey,
                           @Body MultipartTypedOutput body, Callback<Response> response) ;

    /**
     * No token is sent, since the user may be signed out when asking for a reset.
     */
    @FormUrlEncoded
    @POST("/forgot_password")
    public void forgotPassword(@Field("email") String email,Callback<Response> response) ;

    /**
     * Sends the email along with the token, so both identify the account on this request.
     */
    @FormUrlEncoded
    @POST("/change_password")
    public void changePassword(@Header("Authorization") String authKey, @Field("email") String email,@Field("old_password") String oldPassword,
                               @Field("new_password") String newPassword,Callback<Response> response) ;

    /**
     * No header and no arguments; the list is converted into GetIdentifyAttributesResponse.
     */
    @GET("/get_all_identifying_attributes")
    public void getIdentifyAttributes(Callback<GetIdentifyAttributesResponse> response) ;

    /**
     * Multipart upload for the user's own pictures; addMatchPic below uses the same shape for a
     * match's pictures.
     */
    @POST("/add_new_user_pic")
    public void addUserPic(@Header("Authorization") String authKey,
                            @Body MultipartTypedOutput body, Callback<Response> response) ;

    @POST("/add_new_match_pic")
    public void addMatchPic(@Header("Authorization") String authKey,
                           @Body MultipartTypedOutput body, Callback<Response> response) ;

    /**
     * Reuses GetMatchPhotoListResponse, the same model getMatchPhotosList fills.
     */
    @GET("/get_user_pics")
    public void getUserPhotosList(@Header("Authorization") String authKey,Callback<GetMatchPhotoListResponse> response) ;

    /**
     * The match_id argument replaces {id} in the path after URL encoding, so an id of 12 requests
     * /get_match_pics/12.
     */
    @GET("/get_match_pics/{id}")
    public void getMatchPhotosList(@Header("Authorization") String authKey,
                                   @Path("id") String match_id,
                                   Callback<GetMatchPhotoListResponse> response) ;


    @FormUrlEncoded
    @POST("/delete_match_pic")
    public void deleteMatchPics(@Header("Authorization") String authKey,
                                 @Field("match_id") String match_id,
                                 @Field("image_id[]") String[] image_id,
                                 Callback<Response> response) ;

    /**
     * Sends a single image id, not an array, since only one picture can be marked default.
     */
    @FormUrlEncoded
    @POST("/default_match_pic")
    public void defaultMatchPic(@Header("Authorization") String authKey,
                                 @Field("match_id") String match_id,
                                 @Field("image_id") String image_id,
                                 Callback<Response> response) ;

    /**
     * Same as defaultMatchPic without match_id, acting on the user's own pictures.
     */
    @FormUrlEncoded
    @POST("/default_user_pic")
    public void defaultUserPic(@Header("Authorization") String authKey,
                                 @Field("image_id") String image_id,
                                 Callback<Response> response) ;

    /**
     * Array handling matches deleteMatchPics: one image_id[] pair per element.
     */
    @FormUrlEncoded
    @POST("/delete_user_pic")
    public void deleteUserPics(@Header("Authorization") String authKey,
                               @Field("image_id[]") String[] image_id,
                                 Callback<Response> response) ;

    /**
     * Active and archived lists share GetMatchesListResponse, so one parser serves both.
     */
    @GET("/get_matches")
    public void getAllMatchesList(@Header("Authorization") String authKey,Callback<GetMatchesListResponse> response) ;

    @GET("/get_archived_matches")
    public void getArchievedMatchList(@Header("Authorization") String authKey,Callback<GetMatchesListResponse> response) ;

    /**
     * Each id becomes its own id[] pair, so several matches can be restored in one call.
     */
    @FormUrlEncoded
    @POST("/unarchive_matches")
    public void unarchieveMatch(@Header("Authorization") String authKey,@Field("id[]") String[] ids,Callback<Response> response) ;

    /**
     * The Object body goes through the converter like changeInterestedGender; disableAccount below
     * has the same shape on another path.
     */
    @POST("/delete_account")
    public void deleteAccount(@Header("Authorization") String authKey,
                           @Body Object body, Callback<Response> response) ;

    @POST("/disable_account")
    public void disableAccount(@Header("Authorization") String authKey,
                              @Body Object body, Callback<Response> response) ;

    /**
     * The match id travels in the path while the Object body is serialised by the converter.
     */
    @POST("/archive_match/{id}")
    public void archieveMatch(@Header("Authorization") String authKey,@Path("id") String match_id,@Body Object body, Callback<Response> response) ;

    /**
     * Same shape as archieveMatch on the delete_match path.
     */
    @POST("/delete_match/{id}")
    public void deleteMatch(@Header("Authorization") String authKey,@Path("id") String match_id,@Body Object body, Callback<Response> response) ;

    /**
     * GET and POST share the leaving_feedback path: this one reads the questions, submitFeedback
     * sends the answers.
     */
    @GET("/leaving_feedback")
    public void getFeedbackQuestions(@Header("Authorization") String authKey,Callback<GetLeavingFeedback> callback);

    /**
     * FeedbackAnswer is serialised by the converter rather than form-encoded.
     */
    @POST("/leaving_feedback")
    public void submitFeedback(@Header("Authorization") String authKey,@Body FeedbackAnswer body,Callback<Response> callback);

    /**
     * Combines a path id with a multipart body, so the match is chosen by URL and the new data by
     * parts.
     */
    @POST("/update_match/{id}")
    public void updateMatch(@Header("Authorization") String authKey,@Path("id") String match_id,
                            @Body MultipartTypedOutput body, Callback<Response> response) ;

    /**
     * Sends the about-user and ideal-match values together; as with the split methods, nineteen
     * Strings in a row make argument order the only guard against swapped values.
     */
    @FormUrlEncoded
    @POST("/update_user_attributes")
    public void updateAllAttributes(@Header("Authorization") String authKey,
                                    @Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("dob") String dob,
                                    @Field("height_in_feet") String heightInFeet,
                                    @Field("height_in_inches") String HeightInInches,
                                    @Field("gender") String gender,
                                    @Field("profession") String profession,
                                    @Field("bodytype") String bodyType,
                                    @Field("ethinicity") String ethinicity,
                                    @Field("interested_in") String interestedIn,
                                    @Field("personality") String personality,
                                    @Field("lifestyle") String lifeStyle,
                                    @Field("match_age") String matchAge,
                                    @Field("match_height_range") String matchHeightRange,
                                    @Field("match_attractiveness") String matchAttractiveness,
                                    @Field("match_bodytype") String matchBodyType,
                                    @Field("match_profession") String matchProfession,
                                    @Field("match_personality") String matchPersonality,
                                    @Field("match_lifestyle") String matchLifeStyle,
                                    Callback<Response> callback);

    /**
     * Both this and updateDateCount post to the same path and differ only in which single form
     * field they send, score or date_count.
     */
    @FormUrlEncoded
    @POST("/update_date_score/{match_id}")
    public void updateScore(@Header("Authorization") String authKey,@Path("match_id") String match_id,
                              @Field("score") String score,
                              Callback<Response> callback);

    @FormUrlEncoded
    @POST("/update_date_score/{match_id}")
    public void updateDateCount(@Header("Authorization") String authKey,@Path("match_id") String match_id,
                            @Field("date_count") String dateCount,
                            Callback<Response> callback);


    /**
     * The date_time string is sent as given, so its format is set entirely by the caller.
     */
    @FormUrlEncoded
    @POST("/schedule_date")
    public void scheduleDate(@Header("Authorization") String authKey,@Field("match_id") String match_id,
                          @Field("date_time") String date_time,
                          Callback<Response> callback);

    /**
     * Converted into GetAllAppListResponse.
     */
    @GET("/app_list")
    public void getAllAppsList(@Header("Authorization") String authKey,Callback<GetAllAppListResponse> callback);

    /**
     * The int id is turned into text for the path, so 42 requests /get_date_score_count/42.
     */
    @GET("/get_date_score_count/{match_id}")
    public void getMatchScoreDateCount(@Header("Authorization") String authKey,@Path("match_id") int match_id,Callback<Response> callback);

    /**
     * Posts the given device token with the caller's auth token.
     */
    @FormUrlEncoded
    @POST("/trigger_push_notification")
    public void triggerPushNotification(@Header("Authorization") String authKey,
                                        @Field("device_token") String device_token,Callback<Response> callback);
}
