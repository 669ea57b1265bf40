/*
 * Holds a linked account's id and agency name, both "" by default, with no setters here.
 */
package com.selrora.schedule.adapter.item;

public class LinkAccount {

    private String accountId = "";
    private String agencyName = "";

    public LinkAccount(){

    }

    public String getAccountId(){
        return accountId;
    }

    public String getAgencyName(){
        return agencyName;
    }


}
