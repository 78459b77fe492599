/*
 * Parameters, marked GetParam, for the "withdraw_rank" method: type, page, pageSize and a
 * withHeader flag, built over a new TYUrlProvider for each instance. Paging starts at page 0 with
 * 10 per page.
 */
package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

import com.lordarex.libmars.comm.request.GetParam;

public class MartianGetWithdrawOrdersRankParams extends MTHttpGetParams {


    @GetParam
    private Integer type;

    @GetParam
    private Integer page = 0;

    @GetParam
    private Integer pageSize = 10;

    @GetParam
    private boolean withHeader = false;

    public MartianGetWithdrawOrdersRankParams() {
        super(new TYUrlProvider());
    }

    public int getPage() {
        return this.page == null ? 0 : this.page;
    }

    /**
     * A null page size reads as 0, not as the default 10: after setPageSize(null), getPageSize
     * returns 0.
     */
    public int getPageSize() {
        return this.pageSize == null ? 0 : this.pageSize;
    }

    @Override
    public String getRequestMethod() {
        return "withdraw_rank";
    }

    public int getType() {
        // type has no default, so it reads as 0 until it is set.
        return this.type == null ? 0 : this.type;
    }

    public boolean getWithHeader() {
        return withHeader;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWithHeader(boolean withHeader) {
        this.withHeader = withHeader;
    }
}
