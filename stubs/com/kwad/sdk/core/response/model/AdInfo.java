// Stand-in for the Kuaishou ad SDK's AdInfo response model: the public fields the project reads when
// it looks into a loaded ad. The stand-in's ads carry no such model, so the project finds none.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdInfo {
    public AdBaseInfo adBaseInfo;
    public AdConversionInfo adConversionInfo;
    public AdMaterialInfo adMaterialInfo;
    public AdvertiserInfo advertiserInfo;

    public static class AdBaseInfo {
        public String adDescription;
        public String appPackageName;
        public String appName;
        public int adOperationType;
        public String appCategory;
        public String appVersion;
        public String corporationName;
        public String appIconUrl;
        public long creativeId;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String deeplinkUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList;

        public static class MaterialFeature {
            public String coverUrl;
            public String materialUrl;
            public int videoDuration;
            public long photoId;
            public String webpCoverUrl;
        }
    }

    public static class AdvertiserInfo {
        public String rawUserName;
        public long userId;
    }
}
