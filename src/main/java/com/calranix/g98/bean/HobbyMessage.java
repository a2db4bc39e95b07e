/*
 * Pairs a hobby's name and id with a selection flag that starts false.
 */
package com.calranix.g98.bean;

/**
 * 添加爱好Bean
 */

public class HobbyMessage {
    //用户爱好名称
    private String hobby;
    //用户爱好编号
    private String hobby_id;
    // 是否选中
    private boolean isCheck;

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby_id() {
        return hobby_id;
    }

    public void setHobby_id(String hobby_id) {
        this.hobby_id = hobby_id;
    }

    /**
     * The accessors are getIsCheck and setIsCheck rather than isCheck, so tools keyed on JavaBeans
     * naming see a property called isCheck.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }
}
