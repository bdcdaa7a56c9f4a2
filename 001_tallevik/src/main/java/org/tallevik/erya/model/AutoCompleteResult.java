package org.tallevik.erya.model;

/**
 * 自动做题结果，由 NetworkUtil.uploadAutoCompleteResult 以 JSON 上传
 */
public class AutoCompleteResult {
}
