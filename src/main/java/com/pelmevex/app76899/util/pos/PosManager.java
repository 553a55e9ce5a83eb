package com.pelmevex.app76899.util.pos;

public class PosManager {
}
