/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.util.init;

/** What the SDK may read from the device; the app overrides the answers. */
public abstract class VlionPrivateController {
    public boolean isCanReadAppList() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseGaid() {
        return true;
    }

    public String getOaid() {
        return null;
    }
}
