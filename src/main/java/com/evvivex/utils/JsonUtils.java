/*
 * Converts between objects and JSON text with one shared Jackson ObjectMapper; blank input gives
 * an empty map or list, and malformed JSON gives a BusinessException carrying the parser message.
 */
package com.evvivex.utils;

import com.evvivex.msg.exception.BusinessException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具类，基于 Jackson
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Never throws: an object Jackson cannot write is given as String.valueOf.
     */
    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            return String.valueOf(obj);
        }
    }

    public static Map json2Map(String json) {
        // Blank follows StrUtils.isNull, so whitespace-only text also returns an empty map instead
        // of failing.
        if (StrUtils.isNull(json)) {
            return new HashMap<>();
        }
        try {
            return MAPPER.readValue(json, Map.class);
        } catch (IOException e) {
            throw new BusinessException("JSON 解析失败 : " + e.getMessage());
        }
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) {
        if (StrUtils.isNull(json)) {
            return new ArrayList<>();
        }
        try {
            // The collection type makes Jackson bind each element to clazz rather than to a
            // generic map.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (IOException e) {
            throw new BusinessException("JSON 解析失败 : " + e.getMessage());
        }
    }
}
