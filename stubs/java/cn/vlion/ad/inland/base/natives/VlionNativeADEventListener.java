/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.natives;

public interface VlionNativeADEventListener {
    void onExposure();

    void onClick();

    void onClose();
}
