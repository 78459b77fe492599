/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.natives;

import java.util.Collections;
import java.util.List;

/** A plain native ad: no texts, no images, the price VlionSDk.price. */
public class VlionNativeAdData {
    private final double price;

    VlionNativeAdData(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Every text getter here gives an empty string and the image list is empty, whereas the real
     * SDK fills them from the served ad.
     */
    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getBrandUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public int getVlionNativeType() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getImageWidth() {
        return 0;
    }

    public int getImageHeight() {
        return 0;
    }

    public String getVideoUrl() {
        return "";
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    public static class ComplianceInfo {
        public String getAppName() {
            return "";
        }

        public String getAppVersion() {
            return "";
        }

        public String getDeveloperName() {
            return "";
        }

        public String getPermissionUrl() {
            return "";
        }

        public String getPrivacyUrl() {
            return "";
        }

        public String getFunctionDescUrl() {
            return "";
        }
    }
}
