/*
 * Holds one font entry that Gson fills from the JSON keys in the annotations, keeping name, URL
 * and file size as plain strings.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FontsData implements Serializable {

    @SerializedName("fontName")
    String fontName;

    @SerializedName("fontUrl")
    String fontUrl;

    /**
     * The file size stays as received text, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("fileSize")
    String fileSize;

        public String getFontName() {
            return fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public String getFontUrl() {
            return fontUrl;
        }

        public void setFontUrl(String fontUrl) {
            this.fontUrl = fontUrl;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        /**
         * A null field still prints inside the quotes, as 'null', so it looks the same as the text
         * null.
         */
        @Override
       public String toString() {
            return "FontsData{" +
                    "fontName='" + fontName + '\'' +
                    ", fontUrl='" + fontUrl + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    '}';
        }
    }
