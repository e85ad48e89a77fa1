/*
 * Plain data holder that the Firebase Realtime Database maps to and from a record with the string
 * keys over, runs, wkt, total, mr_green, mr_blue and mr_fvrt.
 */
package com.example.a44189.criclinesample.FirebaseOps;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Keys that are present in a snapshot but absent from this class are skipped instead of failing
 * the mapping.
 */
@IgnoreExtraProperties
public class User {

    /**
     * All values are strings, so scores are read and written as text. The fields are public and
     * are also exposed through matching getters and setters.
     */
    public String over,runs,wkt,total,mr_green,mr_blue,mr_fvrt;

    public User() {
        // Default constructor required for calls to DataSnapshot.getValue(User.class)
    }

    /**
     * Arguments are stored in the same order as the field list, without any checks, so a null
     * argument stays null.
     */
    public User(String over,String runs,String wkt,String total,String mr_green,String mr_blue,String mr_fvrt) {
        this.over = over;
        this.runs = runs;
        this.wkt = wkt;
        this.total = total;
        this.mr_green = mr_green;
        this.mr_blue = mr_blue;
        this.mr_fvrt = mr_fvrt;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWkt() {
        return wkt;
    }

    public void setWkt(String wkt) {
        this.wkt = wkt;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMr_green() {
        return mr_green;
    }

    public void setMr_green(String mr_green) {
        this.mr_green = mr_green;
    }

    public String getMr_blue() {
        return mr_blue;
    }

    public void setMr_blue(String mr_blue) {
        this.mr_blue = mr_blue;
    }

    public String getMr_fvrt() {
        return mr_fvrt;
    }

    public void setMr_fvrt(String mr_fvrt) {
        this.mr_fvrt = mr_fvrt;
    }
}
