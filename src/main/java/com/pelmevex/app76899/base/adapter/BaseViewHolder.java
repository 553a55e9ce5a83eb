package com.pelmevex.app76899.base.adapter;

public class BaseViewHolder {
}
