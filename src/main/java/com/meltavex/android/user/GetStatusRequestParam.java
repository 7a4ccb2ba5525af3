/*
 * Builds the parameter map for the status.gets request. The constructor stores the token source,
 * uid, page and count, then calls getSignature. That call fills one shared map with the method,
 * version, access token, format, uid and any non-null page or count, and signs the map. getParams
 * then adds that signature under "sig" and returns the same map instance.
 */
package com.meltavex.android.user;

import com.meltavex.android.RenRen;
import com.meltavex.android.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class GetStatusRequestParam extends RequestParam {
    private static final String METHOD = "status.gets";

    private RenRen mRenRen = null;
    private String mSign = null;
    private int mUid = 0;
    private String mPage = null;
    private String mCount = null;

    private Map<String, String> mMap = null;

    public GetStatusRequestParam(RenRen renRen, int uid, String page,
            String count) {
        mMap = new HashMap<String, String>();

        this.mRenRen = renRen;
        this.mUid = uid;
        this.mPage = page;
        this.mCount = count;
        // This call has to come after the fields are assigned, because getSignature reads them
        // while it fills the map.
        mSign = getSignature();
    }

    @Override
    public Map<String, String> getParams() {
        // The signature was computed before "sig" was added, so "sig" is not part of the signed
        // data.
        mMap.put("sig", this.mSign);
        return mMap;
    }

    public String getSignature() {
        mMap.put("method", METHOD);
        mMap.put("v", "1.0");
        mMap.put("access_token", mRenRen.getAccessToken());
        mMap.put("format", "JSON");
        mMap.put("uid", String.valueOf(mUid));
        if (0 != mUid) {
            mMap.put("uid", String.valueOf(mUid));
        }
        if (null != mPage) {
            mMap.put("page", mPage);
        }
        if (null != mCount) {
            mMap.put("count", mCount);
        }
        return mRenRen.getSignature(mMap, "YOUR_SECRET_KEY");
    }

}
