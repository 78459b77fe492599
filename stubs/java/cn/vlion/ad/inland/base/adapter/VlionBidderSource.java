/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.base.adapter;

public enum VlionBidderSource {
    OtherReason, HuaWei, KuaiShou, BaiDu, ChuanShanJia, YouLiangHui, Oppo, Vivo
}
