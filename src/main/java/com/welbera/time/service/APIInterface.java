/*
 * Declares the HTTP endpoints of one backend as Retrofit calls, each returning
 * Call<MultipleResource>. Every reply is therefore decoded into the same type by whatever
 * converter the Retrofit instance is built with. @FormUrlEncoded methods send their @Field
 * arguments as a form body. The two @GET methods send no parameters at all. Many paths share one
 * script and differ only in the fields sent or in fixed query values written into the path, so the
 * server tells those calls apart by what arrives.
 */
package com.welbera.time.service;

import com.welbera.time.pojo.MultipleResource;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {
    /**
     * The leading slash makes Retrofit resolve this path against the host of the base URL,
     * dropping any path the base URL carries. The same holds for every path here.
     */
    @GET("/local/tempcms/appbanner.php")
    Call<MultipleResource> doGetListBanners();
    /**
     * getVideos is overloaded. This one-field version posts to catVideos2.php, while the two-field
     * version further down posts to appiit_videos.php, so the argument count picks the endpoint.
     */
    @FormUrlEncoded
    @POST("/catVideos2.php?")
    Call<MultipleResource> getVideos(@Field("idcardno") String idcardno);
    /**
     * Form names are sent exactly as written. Tabname and Idcardno keep their capitals here,
     * unlike the lowercase idcardno used elsewhere.
     */
    @FormUrlEncoded
    @POST("/appanalytics/analytics.php?")
    Call<MultipleResource> getAnalytics(@Field("course") String course,@Field("Tabname") String tabname,@Field("Idcardno") String idcardno);
    /**
     * A second GET with no parameters, served from a different script tree than the tempcms paths.
     */
    @GET("/moodle/aimcatresults/Json_CAT_Variants.aspx")
    Call<MultipleResource> doGetCartListResources();

    @FormUrlEncoded
    @POST("/local/tempcms/appforvideos.php?")
    Call<MultipleResource> getOnlinecontent(@Field("clstype") String clstype,@Field("idcardno") String idcardno);

    /**
     * All eight values, including the otp, travel together in one form body. This single call
     * carries both the account details and the code.
     */
    @FormUrlEncoded
    @POST("/local/timecms/app_freereg.php?")
    Call<MultipleResource> doRegister(@Field("username") String username,@Field("password") String password,
                                                 @Field("emailid") String emailid,@Field("firstname") String firstname,
                                                 @Field("lastname") String lastname,
                                                 @Field("mobileno") String mobileno,@Field("city") String city,@Field("otp") String otp);

    /**
     * Four fields go to appsectional.php. Which section is returned depends on the sectionaltest,
     * courseid and sectionid values together.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appsectional.php?")
    Call<MultipleResource> getSectionaltests(@Field("idcardno") String idcardno, @Field("sectionaltest") String sectionaltest,@Field("courseid") String courseid, @Field("sectionid") String sectionid);

    /**
     * Builds the same request as getSamcatTests below: same path, same single idcardno field.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/app_samcattests.php?")
    Call<MultipleResource> getSamcats(@Field("idcardno") String idcardno);

    @FormUrlEncoded
    @POST("/local/tempcms/app_samcattests.php?")
    Call<MultipleResource> getSamcatTests(@Field("idcardno") String idcardno);

    /**
     * Shares appiit_videos.php with the two-field getVideos below. The server can only tell the
     * two apart by which fields arrive.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appiit_videos.php?")
    Call<MultipleResource> getSubVideos(@Field("sectionaltest") String sectionaltest, @Field("levelname") String levelname, @Field("areaname") String areaname, @Field("idcardno") String idcardno);
    @FormUrlEncoded
    @POST("/local/tempcms/appiit_videos.php?")
    Call<MultipleResource> getVideos(@Field("secname") String secname,@Field("idcardno") String idcardno);

    /**
     * Five fields post to an .asp script, a different server technology from the .php and .aspx
     * paths around it.
     */
    @FormUrlEncoded
    @POST("/my/viewclassvideosnotecnt-app.asp?")
    Call<MultipleResource> getVideoCount(@Field("course") String course, @Field("vdtype") String vdtype,
                                       @Field("ssno") String ssno,@Field("idcardno") String idcardno,
                                       @Field("videoid") String videoid);

    /**
     * getAimcata, getAimcat and getAimcatEight each send only idcardno. The path alone selects
     * which result set comes back.
     */
    @FormUrlEncoded
    @POST("/moodle/aimcatresults/getresult_moodle.aspx?")
    Call<MultipleResource> getAimcata(@Field("idcardno") String idcardno);

    @FormUrlEncoded
    @POST("/moodle/aimcatresults/getresult_catap.aspx?")
    Call<MultipleResource> getAimcat(@Field("idcardno") String idcardno);

    @FormUrlEncoded
    @POST("/moodle/aimcatresults/getresult_catap18.aspx?")
    Call<MultipleResource> getAimcatEight(@Field("idcardno") String idcardno);

    /**
     * Same single field as the three result calls above, but posted to a separate results path.
     */
    @FormUrlEncoded
    @POST("/results/getdetails_aimcat.aspx?")
    Call<MultipleResource> doGetListAImcats(@Field("idcardno") String idcardno);

    /**
     * Sends device and app details alongside idcardno. All four values are plain strings, so the
     * caller must format the versions itself.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appinfo_users.php?")
    Call<MultipleResource> doGetMI(@Field("idcardno") String idcardno, @Field("osversion") String osversion, @Field("appversion") String appversion, @Field("manufacturerinfo") String manufacturerinfo);

    /**
     * Pairs idcardno with a tokenid in one form post.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/applogin.php?")
    Call<MultipleResource> doGetRegid(@Field("idcardno") String idcardno, @Field("tokenid") String tokenid);

    /**
     * Unlike the other new_appbank.php call below, this one passes type, month and year as form
     * fields instead of fixed query values.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/new_appbank.php?")
    Call<MultipleResource> dailyGasubReports(@Field("type") String type,@Field("month") String month,@Field("year") String year,@Field("idcardno") String idcardno);

    /**
     * The dga value is fixed in the path's query part. Only idcardno comes from the caller.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appbank.php?dga=weeklyga&")
    Call<MultipleResource> weeklyGaReports(@Field("idcardno") String idcardno);

    /**
     * The fixed query values in the path go out on every call, and only idcardno varies. The
     * trailing & leaves the query open after the last pair.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/new_appbank.php?course=16&id=5304&titleid=1305&")
    Call<MultipleResource> dailyGaReports(@Field("idcardno") String idcardno);

    /**
     * Posts to appbank.php with its own fixed course and id query values, separate from
     * new_appbank.php above.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appbank.php?course=16&id=5304&")
    Call<MultipleResource> doGetListResources(@Field("idcardno") String idcardno);

    /**
     * The Java parameter is named dataset but is sent under the form name wrd.
     */
    @FormUrlEncoded
    @POST("/moodle/aimcatresults/getWord_withletter_status.aspx?")
    Call<MultipleResource> getVocab(@Field("idcardno") String idcardno, @Field("wrd") String dataset);

    /**
     * getonlineclasses and doGetBanners each send a single page field to different scripts.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appclat.php?")
    Call<MultipleResource> getonlineclasses(@Field("page") String page);

    @FormUrlEncoded
    @POST("/local/tempcms/appbannerinner.php?")
    Call<MultipleResource> doGetBanners(@Field("page") String page);

    /**
     * Sends fcode and city together. The reply depends on both.
     */
    @FormUrlEncoded
    @POST("/moodle/aimcatresults/getsec_fact.aspx?")
    Call<MultipleResource> getschedules(@Field("fcode") String fcode,@Field("city") String city);

    /**
     * Keys this request by username instead of idcardno.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appallstatus.php?")
    Call<MultipleResource> doGetWS(@Field("username") String username);

    /**
     * Three methods post to appcatios_videos.php with different field sets: type and app here,
     * course below, vid further down.
     */
    @FormUrlEncoded
    @POST("/local/timecms/appcatios_videos.php?")
    Call<MultipleResource> doGetListVideos(@Field("type") String type,@Field("idcardno") String idcardno,@Field("app") String app);

    @FormUrlEncoded
    @POST("/local/timecms/appcatios_videos.php?")
    Call<MultipleResource> doGetListVideossub(@Field("course") String course,@Field("idcardno") String idcardno);

    @FormUrlEncoded
    @POST("/local/timecms/appcatios_videos.php?")
    Call<MultipleResource> doGetListVideossubinner(@Field("vid") String vid,@Field("idcardno") String idcardno,@Field("app") String app);
    /**
     * Reports a video view with username, videoid, usertype and city. The reply carries the same
     * MultipleResource type as every other call.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/app_videosanalytics.php?")
    Call<MultipleResource> doVideosanalytics(@Field("username") String username, @Field("videoid") String videoid, @Field("usertype") String usertype, @Field("city") String city);
    /**
     * Sends course, sectional and idcardno to appiit_unittest.php.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appiit_unittest.php?")
    Call<MultipleResource> getTests(@Field("course") String course,@Field("sectional") String sectional,@Field("idcardno") String idcardno);
    @FormUrlEncoded
    @POST("/local/tempcms/app_cattestmenus.php?")
    Call<MultipleResource> getOnlineTests(@Field("idcardno") String idcardno);
    /**
     * Like getOnlineTests, only idcardno is sent. The path selects the test list.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/app_scholorshiptest.php?")
    Call<MultipleResource> getScholarTests(@Field("idcardno") String idcardno);

    /**
     * Eight methods post to appcat.php. getGwpiinputs, getBschool, getMba and getMbaEntrance send
     * the same course and id fields, so the values passed, not the method chosen, decide the
     * reply.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getGwpiinputs(@Field("course") String course, @Field("id") String id);

    /**
     * Adds idcardno to the course and id pair, so this reply can vary per card holder.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getAcademicinputs(@Field("course") String course, @Field("id") String id,@Field("idcardno") String idcardno);
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getBschool(@Field("course") String course, @Field("id") String id);

    /**
     * Same fields as getOnlinecontent but a separate _today script.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appforvideos_today.php?")
    Call<MultipleResource> getOnlinecontent_today(@Field("clstype") String clstype,@Field("idcardno") String idcardno);

    /**
     * Sends only bschoolanalysisid, with no course or id, to the shared appcat.php script.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getBschoolinfo(@Field("bschoolanalysisid") String bschoolanalysisid);
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getMba(@Field("course") String course, @Field("id") String id);
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getMbaEntrance(@Field("course") String course, @Field("id") String id);
    /**
     * getPreviousAnalysis sends testanalysisid alone. The next method adds testmenuid to narrow
     * the same request.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getPreviousAnalysis(@Field("testanalysisid") String testanalysisid);
    @FormUrlEncoded
    @POST("/local/tempcms/appcat.php?")
    Call<MultipleResource> getPreviousAnalysisa(@Field("testanalysisid") String testanalysisid,@Field("testmenuid") String testmenuid);
    /**
     * Course and id are fixed in the query part of the path. Only idcardno is sent as a form
     * field.
     */
    @FormUrlEncoded
    @POST("/local/tempcms/appiit.php?course=19&id=378&")
    Call<MultipleResource> getTalentSearch(@Field("idcardno") String idcardno);
}
