/*
 * Gson fills this object from the font API's JSON: an integer status and a list of font entries.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerResponseFonts {

    @SerializedName("status")
    int status;

    @SerializedName("data")
    List<FontsData> data;

    public int getStatus() {
        return status;
    }

    public List<FontsData> getData() {
        return data;
    }
}
