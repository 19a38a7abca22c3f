package com.beltetra.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a list of video entries plus a length kept as a string, not computed from
 * the list.
 */
public class P2Video implements Serializable {

    private static final long serialVersionUID = -41175656223746239L;

    /**
     * Spelled as the server's JSON key "lenght", which Gson maps to this field by its name.
     */
    String lenght;

    List<P2VideoData> data;

    public P2Video() {}

    public P2Video(String lenght, List<P2VideoData> data) {
        this.lenght = lenght;
        this.data = data;
    }

    public String getLenght() {
        return lenght;
    }

    public void setLenght(String lenght) {
        this.lenght = lenght;
    }

    public List<P2VideoData> getData() {
        return data;
    }

    public void setData(List<P2VideoData> data) {
        this.data = data;
    }
}
