/*
 * Holds a brand's name, nameAz, pic and firstCharacter, all Strings stored as given.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
    /**
     * A String, not a char, so it may be empty, null or longer than one character; nothing here
     * derives it from name.
     */
    private String firstCharacter;
    private String name;
    private String nameAz;
    private String pic;

    public String getFirstCharacter() {
        return firstCharacter;
    }

    public void setFirstCharacter(String firstCharacter) {
        this.firstCharacter = firstCharacter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAz() {
        return nameAz;
    }

    public void setNameAz(String nameAz) {
        this.nameAz = nameAz;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
