/*
 * Gson model of paging info with the total result count and the page size. Both default to 0 when
 * missing from the JSON, and only numFound has a setter.
 */
package com.ebay.app.common.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiPaging {

    @Expose
    @SerializedName("numFound")
    private int numFound;
    
    @Expose
    @SerializedName("pageSize")
    private int pageSize;

    public int getNumFound(){
        return numFound;
    }

    public int getPageSize(){
        return pageSize;
    }

    public void setNumFound(int numberOfResults){
        this.numFound = numberOfResults;
    }

}
