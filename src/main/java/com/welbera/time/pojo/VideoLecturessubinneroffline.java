package com.welbera.time.pojo;

/**
 * A downloaded video of one area.
 */
public class VideoLecturessubinneroffline extends VideoLecturessubinner {
}
