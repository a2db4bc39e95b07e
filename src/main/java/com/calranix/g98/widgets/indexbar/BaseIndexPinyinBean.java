/*
 * Abstract index bean that adds a pinyin string to the inherited tag; subclasses must also
 * implement getTarget().
 */
package com.calranix.g98.widgets.indexbar;

/**
 * 已做拼音解析的索引Bean
 */

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface{
    private String baseIndexPinyin;
    
    
    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }
    
    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
    
}
