package com.pelmevex.app76899.easemob.domain;

public class EaseUser {
}
