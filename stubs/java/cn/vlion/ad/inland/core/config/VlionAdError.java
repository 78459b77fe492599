/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.config;

/** An error of the SDK: its code, as text, and its description. */
public class VlionAdError {
    public final String code;
    public final String desc;

    public VlionAdError(int code, String desc) {
        this.code = String.valueOf(code);
        this.desc = desc;
    }

    public String getMsg() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "[" + code + "]" + desc;
    }
}
