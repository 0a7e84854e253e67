/*
 * Gson model holding a single pid, exposed only through getPid and printed by toString as
 * PidResponse{pid='...'}.
 */
package com.garrano.si.data;

import com.google.gson.annotations.SerializedName;

public class PidResponse {

    @SerializedName("Pid")
    private String pid;

    public PidResponse() {
    }

    public String getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return "PidResponse{" +
               "pid='" + pid + '\'' +
               '}';
    }
}
