/*
 * Gson target for paged list replies. The top level carries paging numbers and four lists, each
 * under its own JSON key, and every list holds the same Datum shape. Datum declares the fields of
 * all the kinds of item those lists carry, so for any one item most fields stay null and only the
 * keys present in its JSON get filled.
 */
package com.welbera.time.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MultipleResource {

    /**
     * The paging values are boxed Integers, so a reply without these keys leaves them null rather
     * than 0; unbox them only after a null check.
     */
    @SerializedName("page")
    public Integer page;
    @SerializedName("per_page")
    public Integer perPage;
    @SerializedName("total")
    public Integer total;
    @SerializedName("total_pages")
    public Integer totalPages;
    /**
     * Each list starts empty, so a reply that lacks its key still yields an empty list.
     */
    @SerializedName("CAT2017")
    public List<Datum> cat2017 = new ArrayList<>();
    @SerializedName("CAT")
    public List<Datum> cat = new ArrayList<>();
    @SerializedName("Schedules")
    public List<Datum> schedules = new ArrayList<>();
    /**
     * data is the generic list key, and the three named lists above are filled only when a reply
     * uses those keys.
     */
    @SerializedName("data")
    public List<Datum> data = new ArrayList<Datum>();

    /**
     * Datum is an inner, non-static class, so each instance belongs to an enclosing
     * MultipleResource, and building one by hand needs that enclosing instance.
     */
    public class Datum {

        /**
         * id is the only numeric field; every other value, dates and counts included, arrives as a
         * string that the caller must parse.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("position")
        public String position;
        @SerializedName("Name")
        public String Name;
        @SerializedName("TimeofSchedule")
        public String TimeofSchedule;
        @SerializedName("Datefrom")
        public String Datefrom;
        @SerializedName("Link")
        public String Link;
        @SerializedName("menu_title")
        public String menu_title;
        @SerializedName("website_url")
        public String website_url;
        @SerializedName("url")
        public String url;
        @SerializedName("logo")
        public String logo;
        @SerializedName("status")
        public String status;
        @SerializedName("year")
        public String year;
        @SerializedName("Eligible")
        public String Eligible;
        @SerializedName("app_startdate")
        public String app_startdate;
        @SerializedName("app_enddate")
        public String app_enddate;
        @SerializedName("examdate")
        public String examdate;

        @SerializedName("course")
        public String course;
        @SerializedName("imagelink")
        public String imagelink;
        @SerializedName("area")
        public String area;
        @SerializedName("areaname")
        public String areaname;
        @SerializedName("wcstatus")
        public String wcstatus;
        @SerializedName("visibility")
        public String visibility;

        @SerializedName("openin")
        public String openin;
        @SerializedName("vdcounter")
        public String vdcounter;
        /**
         * date is separate from Datefrom, StartDate, EndDate, testdate and examdate, since each
         * maps its own JSON key and reading the wrong one gives null.
         */
        @SerializedName("date")
        public String date;
        @SerializedName("topic")
        public String topic;
        @SerializedName("videoref")
        public String videoref;
        @SerializedName("videoid")
        public String videoid;
        @SerializedName("videoname")
        public String videoname;
        @SerializedName("playback_info")
        public String playback_info;
        @SerializedName("attcount")
        public String attcount;
        @SerializedName("testname")
        public String testname;
        @SerializedName("title")
        public String title;
        @SerializedName("pdf_link")
        public String pdf_link;
        @SerializedName("fee")
        public String fee;
        @SerializedName("pdf_url")
        public String pdf_url;
        @SerializedName("monthname")
        public String monthname;


        @SerializedName("image2")
        public String image2;
        @SerializedName("image1")
        public String image1;
        @SerializedName("monthid")
        public String monthid;
        @SerializedName("solutionlink")
        public String solutionlink;
        /**
         * JSON keys are case-sensitive, so Testname and testname are separate fields filled from
         * different keys, as are Testno and testno, Testlink and testlink, Year and year, Status
         * and status, Area and area, and Title and title.
         */
        @SerializedName("Testname")
        public String Testname;
        @SerializedName("Testno")
        public String Testno;
        @SerializedName("std_pdf")
        public String std_pdf;
        @SerializedName("webinar_link")
        public String webinar_link;
        @SerializedName("type")
        public String type;
        @SerializedName("sollink")
        public String sollink;
        @SerializedName("testtype")
        public String testtype;
        @SerializedName("samptesttype")
        public String samptesttype;
        @SerializedName("testno")
        public String testno;
        @SerializedName("testdate")
        public String testdate;

        @SerializedName("samptestname")
        public String samptestname;
        @SerializedName("testtime")
        public String testtime;

        @SerializedName("testlink")
        public String testlink;

        @SerializedName("samptestlink")
        public String samptestlink;

        @SerializedName("result")
        public String result;
        @SerializedName("time")
        public String time;
        @SerializedName("Amount")
        public String Amount;
        @SerializedName("OTP")
        public String OTP;



        @SerializedName("Year")
        public String Year;
        @SerializedName("Status")
        public String Status;
        @SerializedName("Mode")
        public String Mode;
        @SerializedName("Variant")
        public String Variant;
        @SerializedName("ScheduleID")
        public String ScheduleID;
        @SerializedName("EndDate")
        public String EndDate;
        @SerializedName("StartDate")
        public String StartDate;
        @SerializedName("Testlink")
        public String Testlink;
        @SerializedName("Review")
        public String Review;
        @SerializedName("Area")
        public String Area;
        @SerializedName("Title")
        public String Title;

    }
}
