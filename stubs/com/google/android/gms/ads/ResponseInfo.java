// Stand-in for Google Mobile Ads (not served here): serves a blank ad; see README.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

public class ResponseInfo {
    public List<Object> getAdapterResponses() { return Collections.emptyList(); }

    @Override
    public String toString() { return "ResponseInfo{adapterResponses=[]}"; }
}
