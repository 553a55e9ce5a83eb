package com.pelmevex.app76899.js;

public interface FunctionCallback {
}
