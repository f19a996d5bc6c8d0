/*
 * Single-method callback that receives one untyped value from whoever invokes it.
 */
package com.valvovia;

public interface Callback {
	void run(Object value);
}
