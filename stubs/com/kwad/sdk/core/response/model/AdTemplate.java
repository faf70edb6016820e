// Stand-in for the Kuaishou ad SDK's AdTemplate response model: the list of ad infos the project reads.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
