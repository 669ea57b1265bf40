package com.selrora.schedule.adapter.item;

/**
 * Plain bean for a selectable country with a code and a name; selected starts false and is a
 * Boolean, so setSelected may store null.
 */
public class Country {
    private String code;
    private String name;
    private Boolean selected = false;

    public Country() {
    }


    public String getName() {
        return name;
    }

    public void setSelected(Boolean selected){
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getSelected(){
        return selected;
    }
}
