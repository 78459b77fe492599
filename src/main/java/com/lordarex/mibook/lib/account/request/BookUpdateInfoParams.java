/*
 * Post parameters for the method "ty/books/update_info", carrying one sourceStrings value that
 * stays null until it is set.
 */
package com.lordarex.mibook.lib.account.request;

import com.lordarex.libmars.comm.request.PostParam;

public class BookUpdateInfoParams extends TYHttpPostParams {

    @PostParam
    private String sourceStrings;

    @Override
    public String getRequestMethod() {
        return "ty/books/update_info";
    }

   public String getSourceStrings() {
        return sourceStrings;
   }

   public void setSourceStrings(String sourceStrings) {
       this.sourceStrings = sourceStrings;
   }
}
