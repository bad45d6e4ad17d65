/*
 * Gson target for a create-user reply, mapping the name, job, id and createdAt keys to strings.
 */
package com.welbera.time.pojo;

import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {

    @SerializedName("name")
    public String name;
    @SerializedName("job")
    public String job;
    @SerializedName("id")
    public String id;
    @SerializedName("createdAt")
    public String createdAt;
}
