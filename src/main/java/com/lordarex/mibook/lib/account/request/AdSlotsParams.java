/*
 * Parameters for the method "mediation/positions": an optional count, cp flag and seed, all null
 * until set.
 */
package com.lordarex.mibook.lib.account.request;

import com.lordarex.libugrowth.adx.request.AdxHttpGetParams;

import com.lordarex.libmars.comm.request.GetParam;

public class AdSlotsParams extends AdxHttpGetParams {

    @GetParam
    private Integer count;

    @GetParam
    private Boolean cp;

    @GetParam
    private Long seed;

    public Integer getCount() {
        return count;
    }

    public boolean getCp() {
        // The null check runs first because comparing cp to true unboxes it, which would throw on
        // null.
        return cp != null && cp == true;
    }

    @Override
    public String getRequestMethod() {
        return "mediation/positions";
    }

    public Long getSeed() {
        return seed;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCp(Boolean cp) {
        this.cp = cp;
    }

    public void setSeed(Long seed) {
        this.seed = seed;
    }
}
