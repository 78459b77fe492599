/*
 * GET parameters for the paged discount_list request, where page and pageSize are sent as
 * @GetParam fields.
 */
package com.lordarex.mibook.lib.yuewen.request;

import com.lordarex.mibook.lib.account.request.TYHttpGetParams;

import com.lordarex.libmars.comm.request.GetParam;

public class YWBookDiscountParams extends TYHttpGetParams {

    @GetParam
    private Integer page;

    @GetParam
    private Integer pageSize = 10;// 缺省返回 10 条

    public int getPage() {
        // An unset page reads as 0 and an unset pageSize as 10. Setting pageSize to null brings
        // back that 10 on read.
        return page == null ? 0 : page;
    }

    public int getPageSize() {
        return pageSize == null ? 10 : pageSize;
    }

    @Override
    public String getRequestMethod() {
        return "discount_list";
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}
