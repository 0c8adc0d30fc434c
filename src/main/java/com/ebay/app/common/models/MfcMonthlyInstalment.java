/*
 * Holds four numeric figures of a monthly instalment offer as a Gson-mapped bean; each field is
 * bound to the JSON key of the same name and is read or replaced through a plain getter and setter
 * pair.
 */
package com.ebay.app.common.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MfcMonthlyInstalment {
    /**
     * Boxed Double rather than double, so a key missing from the JSON leaves the field null;
     * callers must null-check before unboxing.
     */
    @SerializedName(value = "annualInterestRate")
    @Expose
    private Double annualInterestRate;
    @SerializedName(value = "initialFee")
    @Expose
    private Double initialFee;
    @SerializedName(value = "monthlyAdminFee")
    @Expose
    private Double monthlyAdminFee;
    @SerializedName(value = "totalLoanPeriod")
    @Expose
    private Double totalLoanPeriod;

    public Double getAnnualInterestRate() {
        return this.annualInterestRate;
    }

    public void setAnnualInterestRate(Double annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    public Double getInitialFee() {
        return this.initialFee;
    }

    public void setInitialFee(Double initialFee) {
        this.initialFee = initialFee;
    }

    public Double getTotalLoanPeriod() {
        return this.totalLoanPeriod;
    }

    public void setTotalLoanPeriod(Double totalLoanPeriod) {
        this.totalLoanPeriod = totalLoanPeriod;
    }

    public Double getMonthlyAdminFee() {
        return this.monthlyAdminFee;
    }

    public void setMonthlyAdminFee(Double monthlyAdminFee) {
        this.monthlyAdminFee = monthlyAdminFee;
    }
}
