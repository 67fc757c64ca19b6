/*
 * Plain holder of five strings: code, label, value, description and URL. Each has a getter and a
 * setter that stores the value as given, with no checks. A Section keeps a list of these.
 */
package com.valvabex.model;

public class Option
{
    private String code;
    private String label;
    private String value;
    private String description;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
