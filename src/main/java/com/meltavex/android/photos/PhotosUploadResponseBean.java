/*
 * Passes the raw upload response text to the base class and also echoes it to standard output.
 */
package com.meltavex.android.photos;

import com.meltavex.android.ResponseBean;

public class PhotosUploadResponseBean extends ResponseBean {

    public PhotosUploadResponseBean(String responseText) {
        super(responseText);
        System.out.println(responseText);
    }
    
}
