package com.pelmevex.app76899.easemob.applib.model;

public class BaseHXSDKModel {
}
