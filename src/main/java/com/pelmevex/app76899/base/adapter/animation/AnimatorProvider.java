package com.pelmevex.app76899.base.adapter.animation;

public interface AnimatorProvider {
}
