package com.pelmevex.app76899.util.json;

public class JsonUtil {
}
