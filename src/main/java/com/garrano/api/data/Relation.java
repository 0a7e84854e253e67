/*
 * Lists the pids of a content item's genres, directors, writers, producers and actors, each as a
 * string array from JSON.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class Relation {
    @SerializedName("GenrePids")
    public String[] genrePids;
    @SerializedName("DirectorPids")
    public String[] directorPids;
    @SerializedName("WriterPids")
    public String[] writerPids;
    @SerializedName("ProducerPids")
    public String[] producerPids;
    @SerializedName("ActorPids")
    public String[] actorPids;

}
