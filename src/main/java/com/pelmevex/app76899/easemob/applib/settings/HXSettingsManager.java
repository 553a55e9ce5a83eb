package com.pelmevex.app76899.easemob.applib.settings;

public class HXSettingsManager {
}
