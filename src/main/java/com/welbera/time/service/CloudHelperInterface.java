package com.welbera.time.service;

/**
 * CloudHelperInterface.java is an interface class
 */
public interface CloudHelperInterface {

    /**
     * response is a abstract in interface
     * @param response for hold the response data
     */
    void response(String response);

    /**
     * errorResponce is a abstract in interface
     * @param error for the error if any
     */
    void errorResponce(String error);
}
