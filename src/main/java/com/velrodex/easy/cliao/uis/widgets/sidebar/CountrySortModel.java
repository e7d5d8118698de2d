/*
 * Holds one row of a letter-grouped list: a country (name and number, set only by the
 * three-argument constructor) or a person (id, names, remark, avatar url and period, set by
 * setters). CountryComparator orders rows by sortLetters, then by sortKey.
 */
package com.velrodex.easy.cliao.uis.widgets.sidebar;

/**
 * 按字母分组的列表项：国家（名称、区号）或好友（由 ToolsUtils.changeFriendEntvity 生成）
 */
public class CountrySortModel {

    private String countryName;
    private String countryNumber;
    /**
     * Empty by default, which compareTo puts before any other key in the same group.
     */
    private String sortKey = "";
    /**
     * Defaults to "#", so a row whose letter is never set, including one made by the
     * three-argument constructor, sorts in the last group.
     */
    private String sortLetters = "#";
    private Long id;
    private String name;
    private String nickName;
    private String remark;
    private String headUrl;
    private String period;
    /**
     * Public flag with no accessor, false until something sets it.
     */
    public boolean isSelecte;

    public CountrySortModel() {
    }

    public CountrySortModel(String countryName, String countryNumber, String sortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.sortKey = sortKey;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
