/*
 * Holds one video lecture entry as six strings: id, video id, video name, playback info, an OTP
 * value and a video status.
 */
package com.welbera.time.pojo;

public class VideoLecturessubinner {
    private String id;
    private String videoid;
    private String videoname;
    private String playback_info;
    private String OTP;
    private String videostatus;

    /**
     * Fields stay null until set through a setter or the six-argument constructor.
     */
    public VideoLecturessubinner() {
    }


    public String getId() {
        return id;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getVideoid() {
        return videoid;
    }
    public void setVideoid(String videoid){
        this.videoid = videoid;
    }
    public String getVideoname() {
        return videoname;
    }
    public void setVideoname(String videoname){
        this.videoname = videoname;
    }
    public String getPlayback_info() {
        return playback_info;
    }
    public void setPlayback_info(String Playback_info){
        // The parameter is spelled with a capital P, so this plain assignment sets the lower-case
        // field rather than the parameter itself.
        playback_info = Playback_info;
    }
    public String getOTP() {
        return OTP;
    }
    public void setOTP(String otp) {
        // The parameter is lower-case otp, so assigning to OTP sets the field.
        OTP = otp;
    }
    public String getVideostatus() {
        return videostatus;
    }
    public void setVideostatus(String videostatus) {
        this.videostatus = videostatus;
    }
    /**
     * The argument order matches the field order: id, videoid, videoname, playback_info, otp,
     * videostatus.
     */
    public VideoLecturessubinner(String id,String videoid,String videoname,String playback_info,
                                 String otp,String videostatus)
    {
        this.id = id;
        this.videoid = videoid;
        this.videoname = videoname;
        this.playback_info = playback_info;
        this.OTP = otp;
        this.videostatus = videostatus;
    }

}
