/*
 * Single-method callback through which an implementer is told that something changed, with no
 * payload.
 */
package com.pelmevex.app76899.fragment.pai.listener;

public interface PaiChangeListener {
  void notifyChanged();
}
